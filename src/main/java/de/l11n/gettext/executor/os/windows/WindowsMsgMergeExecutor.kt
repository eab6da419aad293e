/*
 * Supplies the msgmerge location. exePath re-resolves on every access, throwing when no candidate
 * directory has the file.
 */
package de.l11n.gettext.executor.os.windows

import de.l11n.gettext.executor.MsgMergeExecutor
import de.l11n.gettext.plugin.XGettextExtension
import java.nio.file.Path

internal class WindowsMsgMergeExecutor(extension: XGettextExtension) : WindowsExecutor(extension), MsgMergeExecutor {
    override val exePath: Path
        get() = resolvePath("msgmerge.exe")

}

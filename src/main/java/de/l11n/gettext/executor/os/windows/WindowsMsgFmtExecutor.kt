/*
 * Supplies the msgfmt location. exePath is a getter, so every read searches again and may throw.
 */
package de.l11n.gettext.executor.os.windows

import de.l11n.gettext.executor.MsgFmtExecutor
import de.l11n.gettext.plugin.XGettextExtension
import java.nio.file.Path

internal class WindowsMsgFmtExecutor(extension: XGettextExtension) : WindowsExecutor(extension), MsgFmtExecutor {
    override val exePath: Path
        get() = resolvePath("msgfmt.exe")
}

/*
 * Supplies the msginit location. Each exePath read repeats the directory search and throws when
 * nothing is found.
 */
package de.l11n.gettext.executor.os.windows

import de.l11n.gettext.executor.MsgInitExecutor
import de.l11n.gettext.plugin.XGettextExtension
import java.nio.file.Path

internal class WindowsMsgInitExecutor(extension: XGettextExtension) : WindowsExecutor(extension), MsgInitExecutor {
    override val exePath: Path
        get() = resolvePath("msginit.exe")
}

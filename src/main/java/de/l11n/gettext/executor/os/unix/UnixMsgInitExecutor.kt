/*
 * Unix executor for msginit; exePath resolves the binary on every access and throws when it is
 * missing.
 */
package de.l11n.gettext.executor.os.unix

import de.l11n.gettext.executor.MsgInitExecutor
import de.l11n.gettext.plugin.XGettextExtension

import java.nio.file.Path

internal class UnixMsgInitExecutor(
    extension: XGettextExtension
) : UnixExecutor(extension), MsgInitExecutor {
    override val exePath: Path
        get() = resolvePath("msginit")
}

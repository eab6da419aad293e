/*
 * Unix executor for msgfmt; each read of exePath re-runs resolvePath, so it throws if msgfmt
 * cannot be found.
 */
package de.l11n.gettext.executor.os.unix

import de.l11n.gettext.executor.MsgFmtExecutor
import de.l11n.gettext.plugin.XGettextExtension

import java.nio.file.Path

internal class UnixMsgFmtExecutor(
    extension: XGettextExtension
) : UnixExecutor(extension), MsgFmtExecutor {
    override val exePath: Path
        get() = resolvePath("msgfmt")
}

/*
 * Unix executor for xgettext; exePath looks up the binary anew on each access and throws if it is
 * missing.
 */
package de.l11n.gettext.executor.os.unix

import de.l11n.gettext.executor.XGetTextExecutor
import de.l11n.gettext.plugin.XGettextExtension

import java.nio.file.Path

internal class UnixXGetTextExecutor(
    extension: XGettextExtension
) : UnixExecutor(extension), XGetTextExecutor {
    override val exePath: Path
        get() = resolvePath("xgettext")
}

/*
 * Supplies the xgettext location. Each exePath access repeats the search and throws if the
 * executable is absent.
 */
package de.l11n.gettext.executor.os.windows

import de.l11n.gettext.executor.XGetTextExecutor
import de.l11n.gettext.plugin.XGettextExtension
import java.nio.file.Path

internal class WindowsXGetTextExecutor(extension: XGettextExtension) : WindowsExecutor(extension), XGetTextExecutor {
    override val exePath: Path
        get() = resolvePath("xgettext.exe")
}

/*
 * Base for executors that turn a tool's file name into a path, keeping the plugin extension for
 * subclasses.
 */
package de.l11n.gettext.executor.os

import de.l11n.gettext.executor.Executor
import de.l11n.gettext.plugin.XGettextExtension

import java.nio.file.Path

internal abstract class OsSpecificExecutor(
    internal val extension: XGettextExtension
) : Executor {
    abstract fun resolvePath(fileName: String): Path
}

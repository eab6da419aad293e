/*
 * Finds gettext tool binaries on Unix-family hosts: the configured binaries directory is checked
 * first, then /usr/bin, and if neither holds the file a MissingBinaryGettextException is thrown.
 */
package de.l11n.gettext.executor.os.unix

import de.l11n.gettext.exceptions.MissingBinaryGettextException
import de.l11n.gettext.executor.os.OsSpecificExecutor
import de.l11n.gettext.plugin.XGettextExtension

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

import org.apache.tools.ant.taskdefs.condition.Os

internal sealed class UnixExecutor(
    extension: XGettextExtension
) : OsSpecificExecutor(extension) {
    init {
        // Construction fails with IllegalArgumentException on non-Unix hosts, so no Unix executor
        // can exist elsewhere.
        require(Os.isFamily(Os.FAMILY_UNIX)) { "Don't use unix provider on non unix system" }
    }

    final override fun resolvePath(fileName: String): Path {
        // When the optional path is unset, the search goes straight to /usr/bin; a configured
        // directory without the file also falls back there.
        val binariesPath = extension.optionalGettextBinariesPath.orNull
        if (binariesPath != null) {
            val path = Paths.get(binariesPath).resolve(fileName)
            if (Files.exists(path)) {
                return path
            }
        }

        val path = Paths.get("/usr/bin").resolve(fileName)
        if (Files.exists(path)) {
            return path
        }

        throw MissingBinaryGettextException(fileName)
    }
}

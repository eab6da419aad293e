/*
 * Locates gettext executables for Windows. Each subclass names one program, and resolvePath
 * returns the first existing file from the configured directory or one of two fixed install
 * directories. Constructing any subclass fails outside Windows.
 */
package de.l11n.gettext.executor.os.windows

import de.l11n.gettext.exceptions.MissingBinaryGettextException
import de.l11n.gettext.executor.os.OsSpecificExecutor
import de.l11n.gettext.plugin.XGettextExtension
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import org.apache.tools.ant.taskdefs.condition.Os

internal sealed class WindowsExecutor(extension: XGettextExtension) : OsSpecificExecutor(extension) {

    /**
     * Runs before any subclass initializer. require throws IllegalArgumentException on other OS
     * families.
     */
    init {
        require(Os.isFamily(Os.FAMILY_WINDOWS)) {
            "Don't use windows provider on not windows systems"
        }
    }

    final override fun resolvePath(fileName: String): Path {
        var path: Path

        val gettextBinariesPath = extension.optionalGettextBinariesPath.orNull
        // A configured directory that lacks the file is not an error. The search falls through to
        // the fixed directories.
        if (gettextBinariesPath != null) {
            path = Paths.get(gettextBinariesPath).resolve(fileName)
            if (Files.exists(path)) {
                return path
            }
        }

        // Fall back to the binaries shipped with Git for Windows
        path = Paths.get("C:\\Program Files\\Git\\usr\\bin").resolve(fileName)
        if (Files.exists(path)) {
            return path
        }

        path = Paths.get("C:\\Program Files (x86)\\Git\\usr\\bin").resolve(fileName)
        if (Files.exists(path)) {
            return path
        }

        // Reached only when none of the three candidate locations holds the file.
        throw MissingBinaryGettextException(fileName)
    }

    override val executableFileEnding: String get() {
        return ".exe"
    }

}

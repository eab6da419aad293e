/*
 * Checks how an OS-specific executor finds its binaries and how a failing or hanging gettext tool
 * fails its task. The tests run against the host's gettext installation.
 */
package de.l11n.gettext

import de.l11n.gettext.exceptions.MissingBinaryGettextException
import de.l11n.gettext.executor.XGetTextExecutor
import de.l11n.gettext.executor.os.OsSpecificExecutor
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.nio.file.Paths
import java.util.concurrent.TimeUnit
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir

class ExecutorTest {
    @TempDir
    lateinit var dir: File

    @Test
    fun `binaries come from optionalGettextBinariesPath, else from usr-bin, else fail`() {
        val project = newProject(dir)
        val extension = project.applyGettext { optionalGettextBinariesPath.set(dir.path) }
        val executor = project.executor(XGetTextExecutor::class) as OsSpecificExecutor
        // The configured directory has no xgettext yet, so the path falls back to `/usr/bin`.
        assertEquals(Paths.get("/usr/bin/xgettext"), executor.exePath)
        dir.write("xgettext", "")
        // Once the file exists, the same executor resolves to it, so the path is computed again on
        // each access.
        assertEquals(dir.resolve("xgettext").toPath(), executor.exePath)
        val error = assertThrows<MissingBinaryGettextException> { executor.resolvePath("no-such-tool") }
        assertEquals("could not resolve binary file \"no-such-tool\"", error.message)

        // Clearing the custom path makes `getVersion` ask the system's xgettext; the assertion
        // expects the host to have gettext 0.21.
        extension.optionalGettextBinariesPath.set(null as String?)
        assertEquals(GettextVersion.VERSION_0_21, executor.getVersion(extension))
    }

    @Test
    fun `a failing tool fails the task with its name and the tool's error output, and verbose echoes the command`() {
        dir.write("src/main/a.c", "_(\"Hello\");\n")
        // The msgstr lacks its closing quote, so msgmerge stops with a fatal error.
        dir.write("localization/de/messages.po", "msgid \"Hello\"\nmsgstr \"Hallo\n")
        val project = gettextProject(dir) {
            translatableLanguages.set(listOf("de"))
            xGettextConfig.set(C_SOURCES)
            verbose.set(true)
        }
        val stdout = System.out
        // Verbose output goes to `System.out`, so the stream is swapped to capture it; `finally`
        // restores it even when `assertThrows` fails.
        val echoed = ByteArrayOutputStream().also { System.setOut(PrintStream(it, true)) }
        val error = try {
            assertThrows<Exception> { project.runTask("msgmergeMain") }
        } finally {
            System.setOut(stdout)
        }
        assertTrue("msgmerge failed in task msgmergeMain\n" in error.messages(), error.messages())
        assertTrue("msgmerge: found 1 fatal error" in error.messages(), error.messages())
        assertTrue("Executing process: '/usr/bin/msgmerge ${dir.resolve("localization/de/messages.po")}" in echoed.toString(), echoed.toString())
    }

    @Test
    fun `a tool that outlives the task timeout fails the task with the task's own message`() {
        dir.write("src/main/a.c", "_(\"Hello\");\n")
        // The fake tool sleeps for 30 seconds, well past the 2-second timeout set below.
        dir.write("bin/xgettext", "#!/bin/sh\nexec sleep 30\n")
        dir.resolve("bin/xgettext").setExecutable(true)
        val project = gettextProject(dir) {
            optionalGettextBinariesPath.set(dir.resolve("bin").path)
            taskTimeOutDuration.set(2L)
            taskTimeOutUnit.set(TimeUnit.SECONDS)
            xGettextConfig.set(C_SOURCES)
        }
        val error = assertThrows<Exception> { project.runTask("xgettextMain") }
        assertTrue("xgettext failed in task xgettextMain" in error.messages(), error.messages())
    }
}

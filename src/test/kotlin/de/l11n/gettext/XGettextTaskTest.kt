/*
 * Runs the `xgettextMain` task on small generated C sources and checks the .pot file it writes
 * under localization. The tests cover which files are scanned and how comments and locations
 * appear in the output. They also check that a flood of warnings on the error stream neither
 * stalls nor fails the run, and what happens when no source file matches.
 */
package de.l11n.gettext

import de.l11n.gettext.plugin.configs.XGettextConfig
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir

class XGettextTaskTest {
    @TempDir
    lateinit var dir: File

    @Test
    fun `xgettext extracts the chosen files with their comments and relative locations`() {
        // Each file exercises one rule: a tagged comment, a keyword in a subdirectory, a file
        // ignored by name, and a file with a non-matching extension.
        dir.write("src/main/a.c", "/* TRANSLATORS: a greeting */\nputs(_(\"Hello\"));\n")
        dir.write("src/main/sub/b.c", "int x;\nputs(tr(\"Bye\"));\n")
        dir.write("src/main/skip.c", "puts(_(\"Skipped\"));\n")
        dir.write("src/main/notes.txt", "_(\"Text\")\n")
        val project = gettextProject(dir) {
            xGettextConfig.set(XGettextConfig(this) {
                fileExtensions = listOf("c")
                extraKeyWords = listOf("_", "tr")
                commentTag = "TRANSLATORS:"
                ignoredFiles = listOf(File("skip.c"))
            })
        }
        project.runTask("xgettextMain")

        val pot = dir.resolve("localization/messages.pot").readText()
        // Locations are written relative to the project directory with the line number, and the
        // tagged comment precedes its msgid.
        assertTrue("#. TRANSLATORS: a greeting\n#: src/main/a.c:2\nmsgid \"Hello\"" in pot, pot)
        assertTrue("#: src/main/sub/b.c:2\nmsgid \"Bye\"" in pot, pot)
        assertFalse("Skipped" in pot || "Text" in pot, pot)
    }

    @Test
    fun `warnings beyond what a pipe holds neither block nor fail xgettext`() {
        // Each empty msgid draws a warning of some 160 bytes, more than 64 KiB in all.
        dir.write("src/main/a.c", "puts(_(\"\"));\n".repeat(1000) + "puts(_(\"Hello\"));\n")
        val project = gettextProject(dir) {
            // A bounded timeout makes a stalled process fail the test rather than hang it.
            taskTimeOutDuration.set(30L)
            taskTimeOutUnit.set(TimeUnit.SECONDS)
            xGettextConfig.set(C_SOURCES)
        }
        project.runTask("xgettextMain")
        assertTrue("msgid \"Hello\"" in dir.resolve("localization/messages.pot").readText())
    }

    @Test
    fun `without source files failIfNoFilesFound fails the task, and off it runs nothing`() {
        // The project has no source files at all.
        val failing = gettextProject(dir.resolve("failing"))
        val error = assertThrows<Exception> { failing.runTask("xgettextMain") }
        assertTrue("no files were found" in error.messages(), error.messages())

        val quiet = gettextProject(dir.resolve("quiet")) {
            xGettextConfig.set(XGettextConfig(this) { failIfNoFilesFound = false })
        }
        quiet.runTask("xgettextMain")
        // With `failIfNoFilesFound` off, the task neither fails nor writes a .pot file.
        assertFalse(dir.resolve("quiet/localization/messages.pot").exists())
    }
}

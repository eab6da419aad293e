/*
 * Checks the rules the gettext jobs rest on, each test building a fresh project in a temporary
 * directory and asserting on plain values instead of running a full build. The tests cover how a
 * version line maps to a `GettextVersion`, how `executeProcess` reports output and failures, and
 * how `SourceConfig` derives the .pot, .po and .mo paths. They also cover how the msgfmt executor
 * turns check flags into arguments, and how config factory functions merge extension defaults with
 * a local block.
 */
package de.l11n.gettext

import de.l11n.gettext.exceptions.MissingVersionGettextException
import de.l11n.gettext.executor.MsgFmtExecutor
import de.l11n.gettext.helper.ProcessInfo
import de.l11n.gettext.helper.executeProcess
import de.l11n.gettext.plugin.SourceConfig
import de.l11n.gettext.plugin.configs.MsgFmtConfig
import de.l11n.gettext.plugin.configs.MsgInitMsgMergeConfig
import de.l11n.gettext.plugin.configs.XGettextConfig
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedConfig
import java.io.File
import java.io.IOException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir

/** The rules the jobs rest on. */
class RulesTest {
    @TempDir
    lateinit var dir: File

    @Test
    fun `gettext versions resolve to an entry, a bound, or fail`() {
        // Wraps the bare version in an xgettext-style first line followed by another line, so only
        // the version number varies between cases.
        fun resolve(version: String) = GettextVersion.resolveByString("xgettext (GNU gettext-tools) $version\nCopyright")
        // A version below every listed entry resolves to the LOWER bound, and one above all of
        // them to GREATER.
        assertEquals(GettextVersion.LOWER, resolve("0.20.2"))
        assertEquals(GettextVersion.VERSION_0_21, resolve("0.21"))
        assertEquals(GettextVersion.VERSION_0_21_1, resolve("0.21.1"))
        assertEquals(GettextVersion.GREATER, resolve("0.23"))
        assertEquals(GettextVersion.GREATER, resolve("1.0"))
        // A version inside the known range but without an entry of its own throws rather than
        // rounding to a neighbour.
        assertThrows<MissingVersionGettextException> { resolve("0.22.1") }
        // Text without the expected tool header is rejected as an argument error, not as a missing
        // version.
        assertThrows<IllegalArgumentException> { GettextVersion.resolveByString("gettext 0.21") }
    }

    @Test
    fun `executeProcess fails on an exit code or an error in the error output, in the class asked for if it can`() {
        val extension = newProject(dir).applyGettext()
        fun run(script: String) = ProcessInfo(ProcessBuilder("sh", "-c", script))

        var output = ""
        // On success the result pairs standard output with error output, and the consumer receives
        // the standard output.
        assertEquals("out\n" to "note\n", executeProcess(run("echo out; echo note >&2"), extension, { s, _ -> output = s }))
        assertEquals("out\n", output)
        // With `attachErrorString` set, the message is `errorMsg`, a newline, then the error
        // output, for example "failed\nbad\n".
        val exit = assertThrows<IOException> { executeProcess(run("echo bad >&2; exit 3"), extension, errorMsg = "failed", attachErrorString = true) }
        assertEquals("failed\nbad\n", exit.message)
        assertThrows<IllegalStateException> {
            // Exit code 0 still fails here, because the error output contains "ERROR".
            executeProcess(run("echo an ERROR >&2"), extension, exceptionClassToThrow = IllegalStateException::class)
        }
        assertThrows<IllegalStateException> {
            // A custom error consumer returning true marks the run as failed even when the process
            // succeeds silently.
            executeProcess(run("true"), extension, errorStringConsumerFunc = { _, _ -> true }, exceptionClassToThrow = IllegalStateException::class)
        }
        val fallback = assertThrows<IOException> {
            // When the requested exception class is not used, the failure comes back as
            // `IOException` with the generic message checked below.
            executeProcess(run("exit 1"), extension, exceptionClassToThrow = MissingVersionGettextException::class)
        }
        assertEquals("could not execute process", fallback.message)
    }

    @Test
    fun `source config paths follow the domain, the pattern and the output format`() {
        val project = newProject(dir)
        // `<LANG>` and `<DOMAIN_NAME>` in the pattern are replaced per call, so "de" and "app"
        // give po/de/app.
        val extension = project.applyGettext { patternPoFilePaths.set("po/<LANG>/<DOMAIN_NAME>") }
        val sourceConfig = SourceConfig(project, extension, "main", xGettextConfig = XGettextConfig { defaultDomain = "app" })
        // The .pot file sits in localization and is named after `defaultDomain`.
        assertEquals(dir.resolve("localization/app.pot").toPath(), sourceConfig.compilePotFilePath())
        assertEquals(dir.resolve("localization/po/de/app.po").toPath(), sourceConfig.compilePoFilePath("de"))
        // The .mo file follows the same pattern but under build/localization.
        assertEquals(dir.resolve("build/localization/po/de/app.mo").toPath(), sourceConfig.compileMoFilePath("de"))
        val properties = SourceConfig(project, extension, "main",
            xGettextMsgInitMsgMergeSharedConfig = XGettextMsgInitMsgMergeSharedConfig { propertiesOutput = true })
        // Properties output names the file messages.properties instead of using the domain.
        assertEquals(dir.resolve("localization/po/de/messages.properties").toPath(), properties.compilePoFilePath("de"))
        val stringTable = SourceConfig(project, extension, "main",
            xGettextMsgInitMsgMergeSharedConfig = XGettextMsgInitMsgMergeSharedConfig { stringTableOutput = true })
        // String-table output changes the .pot path itself to messages.res.
        assertEquals(dir.resolve("localization/messages.res").toPath(), stringTable.compilePotFilePath())
    }

    @Test
    fun `msgfmt collapses the three checks into --check, and passes fewer one by one`() {
        val project = newProject(dir)
        val extension = project.applyGettext()
        val executor = project.executor(MsgFmtExecutor::class)
        fun arguments(config: MsgFmtConfig) =
            executor.getCmdParameters(SourceConfig(project, extension, "main", msgFmtConfig = config)).single().pb.command()

        val all = arguments(MsgFmtConfig { checkFormat = true; checkHeader = true; checkDomain = true })
        // With all three checks on, only `--check` appears.
        assertTrue("--check" in all && "--check-format" !in all, all.toString())
        val two = arguments(MsgFmtConfig { checkFormat = true; checkDomain = true })
        // With two checks on, each is passed as its own flag and neither `--check` nor the unset
        // `--check-header` appears.
        assertTrue("--check-format" in two && "--check-domain" in two && "--check" !in two && "--check-header" !in two, two.toString())
    }

    @Test
    fun `the config functions start from the extension's configs and their block wins`() {
        val extension = newProject(dir).applyGettext {
            xGettextConfig.set(XGettextConfig { defaultDomain = "app"; extraKeyWords = listOf("_") })
            xGettextMsgInitMsgMergeSharedConfig.set(XGettextMsgInitMsgMergeSharedConfig { width = 60; noWrap = true })
            msgInitMsgMergeConfig.set(MsgInitMsgMergeConfig { backupPoFile = true; backupSuffix = ".bak" })
            msgFmtConfig.set(MsgFmtConfig { noHash = true; alignment = 4 })
        }
        val xgettext = XGettextConfig(extension) { defaultDomain = "lib" }
        // The block overrides `defaultDomain`, while `extraKeyWords`, which is not set in the
        // block, is taken from the extension.
        assertEquals("lib" to listOf("_"), xgettext.defaultDomain to xgettext.extraKeyWords)
        val shared = XGettextMsgInitMsgMergeSharedConfig(extension) { noWrap = false }
        // Values set in the block win even when they turn a flag off.
        assertEquals(60 to false, shared.width to shared.noWrap)
        val msgInitMsgMerge = MsgInitMsgMergeConfig(extension) { backupSuffix = ".old" }
        assertEquals(true to ".old", msgInitMsgMerge.backupPoFile to msgInitMsgMerge.backupSuffix)
        val msgFmt = MsgFmtConfig(extension) { alignment = 8 }
        assertEquals(true to 8, msgFmt.noHash to msgFmt.alignment)
    }
}

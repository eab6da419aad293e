/*
 * Tests the msgfmt output modes that write directories, and the Java version check for Java modes.
 * `modeArguments` builds the msgfmt command for one mode and keeps only the mode's own arguments.
 * The other tests evaluate whole projects and check their errors and declared outputs.
 */
package de.l11n.gettext

import de.l11n.gettext.executor.MsgFmtExecutor
import de.l11n.gettext.nativeparams.msgfmt.BasicOutputFileMode
import de.l11n.gettext.nativeparams.msgfmt.CSharpMode
import de.l11n.gettext.nativeparams.msgfmt.CSharpResourcesMode
import de.l11n.gettext.nativeparams.msgfmt.Java2Mode
import de.l11n.gettext.nativeparams.msgfmt.JavaMode
import de.l11n.gettext.nativeparams.msgfmt.MsgFmtOutputMode
import de.l11n.gettext.nativeparams.msgfmt.TclMode
import de.l11n.gettext.plugin.SourceConfig
import de.l11n.gettext.plugin.configs.MsgFmtConfig
import de.l11n.gettext.tasks.MsgFmtExecutorTask
import java.io.File
import org.gradle.api.Project
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir

/** The Java and C# modes, whose output is a directory. */
class MsgFmtDirectoryModesTest {
    @TempDir
    lateinit var dir: File

    /**
     * The default output directory for compiled files, below the project's build directory.
     */
    private val out get() = dir.resolve("build/localization")

    /**
     * Each factory receives the project when the config asks for its modes.
     */
    private fun modes(vararg modes: (Project) -> MsgFmtOutputMode) = MsgFmtConfig { outputModes = { p -> modes.map { it(p) } } }

    /** The arguments msgfmt gets for the mode, between the input file and the common options. */
    private fun modeArguments(mode: (Project) -> MsgFmtOutputMode): List<String> {
        val project = newProject(dir)
        val extension = project.applyGettext { translatableLanguages.set(listOf("de")) }
        val executor = project.executor(MsgFmtExecutor::class)
        val sourceConfig = SourceConfig(project, extension, "main", msgFmtConfig = modes(mode))
        // With the single language de there is exactly one command. `drop(2)` skips the executable
        // and the input file, and the list stops at the first common option.
        return executor.getCmdParameters(sourceConfig).single().pb.command().drop(2).takeWhile { !it.startsWith("--alignment") }
    }

    @Test
    fun `java modes pass their mode, resource, locale, source flag and directory`() {
        assertEquals(listOf("--java", "--resource=app.Messages", "--locale=de", "-d$out/java"),
            modeArguments { JavaMode("app.Messages", project = it) })
        assertEquals(listOf("--java2", "--resource=app.Messages", "--locale=de", "--source", "-d$out/java2"),
            modeArguments { Java2Mode("app.Messages", true, project = it) })
    }

    @Test
    fun `on java 17 with gettext below 0_22 the java check demands an alternative jdk below 17`() {
        val java = modes({ JavaMode("app.Messages", project = it) })
        // Without an alternative JDK, evaluation fails.
        val none = assertThrows<Exception> { gettextProject(dir.resolve("none")) { msgFmtConfig.set(java) } }
        assertTrue("please provide an alternative jdk path" in none.messages(), none.messages())
        val own = assertThrows<Exception> {
            gettextProject(dir.resolve("own")) {
                // The running JDK is 17 or newer, so pointing at it fails as well.
                optionalJdkJavaHomePath.set(System.getProperty("java.home"))
                msgFmtConfig.set(java)
            }
        }
        assertTrue("lower than version 17" in own.messages(), own.messages())
        // A JDK 8 knows only -version, which prints its version in quotes to the error output.
        dir.write("jdk8/bin/java", "#!/bin/sh\n[ \"$1\" = -version ] || exit 1\necho 'openjdk version \"1.8.0_392\"' >&2\n")
        // An empty javac sits next to the fake java, so the JDK directory has both binaries.
        dir.write("jdk8/bin/javac", "")
        dir.resolve("jdk8/bin/java").setExecutable(true)
        gettextProject(dir.resolve("jdk8project")) {
            optionalJdkJavaHomePath.set(dir.resolve("jdk8").path)
            msgFmtConfig.set(java)
        }
    }

    @Test
    fun `c# modes pass the arguments msgfmt accepts`() {
        assertEquals(listOf("--csharp", "--resource=App.Messages", "--locale=de", "-d$out/csharp"),
            modeArguments { CSharpMode("App.Messages", project = it) })
        // This mode writes one file per language, here `csharp_resources/de/messages.resources`,
        // and passes neither `--resource` nor `--locale`.
        assertEquals(listOf("--csharp-resources", "--output-file=$out/csharp_resources/de/messages.resources"),
            modeArguments { CSharpResourcesMode("App.Messages", project = it) })

        dir.write("src/main/a.c", "_(\"Hello\");\n")
        val project = gettextProject(dir) {
            translatableLanguages.set(listOf("de"))
            xGettextConfig.set(C_SOURCES)
            msgFmtConfig.set(modes({ CSharpResourcesMode("App.Messages", project = it) }))
        }
        // Debian's msgfmt lacks the C# runtime parts, so it may stop after it accepted the arguments.
        val failure = runCatching { project.runTask("msgfmtMain") }.exceptionOrNull()?.messages().orEmpty()
        assertFalse("--help" in failure, failure)
    }

    @Test
    fun `msgfmt declares the directories of the tcl and c# modes as output directories`() {
        val task = gettextProject(dir) {
            msgFmtConfig.set(modes({ BasicOutputFileMode(it) }, { TclMode(project = it) }, { CSharpMode("R", project = it) }))
        }.tasks.getByName("msgfmtMain") as MsgFmtExecutorTask
        // Only the Tcl and C# modes add directories; the basic mode adds one mo file per language,
        // here for the default en_US.
        assertEquals(setOf(out.resolve("tcl"), out.resolve("csharp")), task.outputDirectories.files)
        assertEquals(setOf(out.resolve("en_US/messages.mo")), task.outputFiles.files)
    }
}

/*
 * Checks the plugin's configuration from the build author's side: extension defaults, task names
 * and their dependency chain, custom source configs with their file placement, and settings
 * inherited by subprojects.
 */
package de.l11n.gettext

import de.l11n.gettext.plugin.SourceConfig
import de.l11n.gettext.plugin.XGettextExtension
import de.l11n.gettext.plugin.configs.XGettextConfig
import java.io.File
import java.util.concurrent.TimeUnit
import org.gradle.api.Project
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class GradleGettextPluginTest {
    @TempDir
    lateinit var dir: File

    /**
     * Asserts that each named task's direct dependencies are exactly the task named before it.
     */
    private fun Project.assertTasksInOrder(vararg names: String) {
        val tasks = names.map { tasks.getByName(it) }
        tasks.zipWithNext { before, after -> assertEquals(setOf(before), after.taskDependencies.getDependencies(after)) }
    }

    @Test
    fun `applying the plugin gives the gettext extension its defaults and the main tasks in order`() {
        val project = newProject(dir)
        val extension = project.applyGettext()
        // Tasks exist only after the afterEvaluate actions have run.
        project.evaluate()

        assertEquals(File(dir, "src/main"), extension.srcDir.get().asFile)
        assertEquals(File(dir, "localization"), extension.baseOutputDirForPotAndPoFiles.get().asFile)
        assertEquals(File(dir, "build/localization"), extension.outputDirCompiledGettextFiles.get().asFile)
        assertEquals("<LANG>/<DOMAIN_NAME>", extension.patternPoFilePaths.get())
        assertEquals(listOf("en_US"), extension.translatableLanguages.get())
        assertEquals(emptyList<String>(), extension.criticalLanguages.get())
        assertEquals("messages", extension.xGettextConfig.get().defaultDomain)
        assertFalse(extension.msgInitMsgMergeConfig.get().backupPoFile)
        assertFalse(extension.msgFmtConfig.get().msgFmtUseFuzzy)
        assertTrue(extension.xGettextMsgInitMsgMergeSharedConfig.get().addLocation)
        assertEquals(false, extension.verbose.get())
        assertEquals(5L, extension.taskTimeOutDuration.get())
        assertEquals(TimeUnit.MINUTES, extension.taskTimeOutUnit.get())
        assertNull(extension.optionalGettextBinariesPath.orNull)
        assertNull(extension.optionalJdkJavaHomePath.orNull)
        assertEquals(true, extension.inheritSettingsToSubProjects.get())
        project.assertTasksInOrder("xgettextMain", "msginitMain", "msgmergeMain", "msgfmtMain")
    }

    @Test
    fun `own source configs get their own tasks and files, placed by the pattern`() {
        dir.write("app/a.c", "_(\"App\");\n")
        dir.write("lib/l.c", "_(\"Lib\");\n")
        val project = newProject(dir)
        project.applyGettext {
            translatableLanguages.set(listOf("de"))
            patternPoFilePaths.set("<LANG>_<DOMAIN_NAME>")
            xGettextConfig.set(C_SOURCES)
            // Each config has its own sources and its own domain, so their pot, po and mo files do
            // not mix.
            sourceConfigs.set(listOf("app", "lib").map {
                SourceConfig(project, this, it, srcDirs = listOf(dir.resolve(it).toPath()),
                    xGettextConfig = XGettextConfig(this) { defaultDomain = it })
            })
        }
        project.evaluate()

        project.assertTasksInOrder("xgettextApp", "msginitApp", "msgmergeApp", "msgfmtApp")
        project.assertTasksInOrder("xgettextLib", "msginitLib", "msgmergeLib", "msgfmtLib")
        // Once `sourceConfigs` is set, no default "main" config is generated.
        assertNull(project.tasks.findByName("xgettextMain"))
        // Running `msgfmt` runs the whole chain before it, from xgettext on.
        project.runTask("msgfmtApp")
        project.runTask("msgfmtLib")
        val app = dir.resolve("localization/app.pot").readText()
        assertTrue("msgid \"App\"" in app && "Lib" !in app, app)
        // With the pattern `<LANG>_<DOMAIN_NAME>`, language de and domain lib, the po file is
        // `localization/de_lib.po`.
        assertTrue("msgid \"Lib\"" in dir.resolve("localization/de_lib.po").readText())
        assertTrue(dir.resolve("build/localization/de_app.mo").isFile)
    }

    @Test
    fun `a subproject inherits the root's settings unless inheritSettingsToSubProjects is false`() {
        // Each call builds a separate root and subproject tree under its own directory, so the two
        // cases do not share state.
        fun subproject(name: String, inherit: Boolean): XGettextExtension {
            val root = newProject(dir.resolve(name))
            val sub = newProject(dir.resolve("$name/sub"), root)
            // The subproject already exists when the root is configured; its conventions read the
            // root's values lazily, so the values set here still reach it.
            root.applyGettext {
                translatableLanguages.set(listOf("de", "fr"))
                xGettextConfig.set(XGettextConfig { defaultDomain = "app" })
                inheritSettingsToSubProjects.set(inherit)
            }
            return sub.gettext
        }
        val inheriting = subproject("inheriting", true)
        assertEquals(listOf("de", "fr"), inheriting.translatableLanguages.get())
        assertEquals("app", inheriting.xGettextConfig.get().defaultDomain)

        val own = subproject("own", false)
        assertEquals(listOf("en_US"), own.translatableLanguages.get())
        assertEquals("messages", own.xGettextConfig.get().defaultDomain)
        // Without inheritance, the default source directory is the subproject's own directory, not
        // the root's.
        assertEquals(dir.resolve("own/sub/src/main"), own.srcDir.get().asFile)
    }
}

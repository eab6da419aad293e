package de.l11n.gettext

import de.l11n.gettext.plugin.SourceConfig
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

    private fun Project.assertTasksInOrder(vararg names: String) {
        val tasks = names.map { tasks.getByName(it) }
        tasks.zipWithNext { before, after -> assertEquals(setOf(before), after.taskDependencies.getDependencies(after)) }
    }

    @Test
    fun `applying the plugin gives the gettext extension its defaults and the main tasks in order`() {
        val project = newProject(dir)
        val extension = project.applyGettext()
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
    fun `own source configs get their own tasks instead of the main ones`() {
        val project = newProject(dir)
        project.applyGettext {
            sourceConfigs.set(listOf(SourceConfig(project, this, "app"), SourceConfig(project, this, "lib")))
        }
        project.evaluate()

        project.assertTasksInOrder("xgettextApp", "msginitApp", "msgmergeApp", "msgfmtApp")
        project.assertTasksInOrder("xgettextLib", "msginitLib", "msgmergeLib", "msgfmtLib")
        assertNull(project.tasks.findByName("xgettextMain"))
    }
}

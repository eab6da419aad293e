package de.l11n.gettext.example

import de.l11n.gettext.gettextProject
import de.l11n.gettext.plugin.configs.XGettextConfig
import de.l11n.gettext.runTask
import java.io.File
import org.gradle.api.Task

/**
 * Does Gradle's part for a build that applies the plugin and runs `gradle <task>...`.
 * Arguments: the project directory, then the tasks to run.
 */
fun main(args: Array<String>) {
    // applies de.l11n.gettext, configures it as the build script's `gettext { }` block would, and evaluates
    val project = gettextProject(File(args[0]).absoluteFile) {
        translatableLanguages.set(listOf("de", "fr"))
        xGettextConfig.set(XGettextConfig(this) {
            fileExtensions = listOf("c")
            extraKeyWords = listOf("_")
        })
    }
    val done = mutableSetOf<Task>()
    args.drop(1).forEach { project.runTask(it, done) }
}

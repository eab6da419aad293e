package de.l11n.gettext

import de.l11n.gettext.executor.Executor
import de.l11n.gettext.plugin.GradleGettextPlugin
import de.l11n.gettext.plugin.XGettextExtension
import de.l11n.gettext.plugin.configs.XGettextConfig
import java.io.File
import kotlin.reflect.KClass
import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.testfixtures.ProjectBuilder

/*
 * The tests' shared helper, and the example's. Mostly Gradle's part, done as Gradle does it: ProjectBuilder builds
 * the project, but it can neither evaluate one nor execute tasks. Not part of the plugin.
 */

fun newProject(dir: File, parent: Project? = null): Project =
    ProjectBuilder.builder().withProjectDir(dir).apply { parent?.let { withParent(it).withName(dir.name) } }.build()

/** Applies the plugin by its id, as a build's `plugins { id("de.l11n.gettext") }` does, and configures `gettext`. */
fun Project.applyGettext(configure: XGettextExtension.() -> Unit = {}): XGettextExtension {
    pluginManager.apply("de.l11n.gettext")
    return gettext.apply(configure)
}

val Project.gettext: XGettextExtension
    get() = extensions.getByType(XGettextExtension::class.java)

/** The plugin's executor of that kind for this project. */
fun Project.executor(kind: KClass<out Executor>): Executor =
    plugins.getPlugin(GradleGettextPlugin::class.java).projectExecutorsMap[this]!![kind]!!

/** Runs the project's afterEvaluate actions. */
fun Project.evaluate() = (this as ProjectInternal).projectEvaluationBroadcaster.afterEvaluate(this, state)

/** A project at [dir] that applies the plugin, configures `gettext` with [configure] and is evaluated. */
fun gettextProject(dir: File, configure: XGettextExtension.() -> Unit = {}): Project =
    newProject(dir).also { it.applyGettext(configure); it.evaluate() }

/** Runs the task after the tasks it depends on: parents of its declared outputs first, then its actions. */
fun Project.runTask(name: String, done: MutableSet<Task> = mutableSetOf()) = runTask(tasks.getByName(name), done)

private fun runTask(task: Task, done: MutableSet<Task>) {
    if (!done.add(task)) return
    task.taskDependencies.getDependencies(task).forEach { runTask(it, done) }
    println("> Task ${task.path}")
    task.outputs.files.forEach { it.parentFile.mkdirs() }
    task.actions.forEach { it.execute(task) }
}

/** The messages of the exception and its causes, as Gradle wraps what a task action throws. */
fun Throwable.messages(): String = generateSequence(this) { it.cause }.joinToString("\n") { it.message.orEmpty() }

fun File.write(path: String, text: String) = resolve(path).apply { parentFile.mkdirs() }.writeText(text)

/** Extracts C sources with the `_` keyword, as the example does. */
val C_SOURCES = XGettextConfig { fileExtensions = listOf("c"); extraKeyWords = listOf("_") }

/*
 * Wires the gettext command-line tools into Gradle builds: each project gets a `gettext`
 * extension, a map of OS-specific executors and, once the project is evaluated, a chain of four
 * tasks per source config. Extension properties get only conventions, each of which resolves
 * lazily to the parent project's value or to a default. Executors are chosen once per project,
 * when it is configured. Tasks are registered only in `afterEvaluate`, because the source configs
 * and their settings must already be set by the build script.
 */
package de.l11n.gettext.plugin

import de.l11n.gettext.exceptions.MissingExecutorGettextException
import de.l11n.gettext.executor.Executor
import de.l11n.gettext.executor.MsgFmtExecutor
import de.l11n.gettext.executor.MsgInitExecutor
import de.l11n.gettext.executor.MsgMergeExecutor
import de.l11n.gettext.executor.XGetTextExecutor
import de.l11n.gettext.executor.os.unix.UnixMsgFmtExecutor
import de.l11n.gettext.executor.os.unix.UnixMsgInitExecutor
import de.l11n.gettext.executor.os.unix.UnixMsgMergeExecutor
import de.l11n.gettext.executor.os.unix.UnixXGetTextExecutor
import de.l11n.gettext.executor.os.windows.WindowsMsgFmtExecutor
import de.l11n.gettext.executor.os.windows.WindowsMsgInitExecutor
import de.l11n.gettext.executor.os.windows.WindowsMsgMergeExecutor
import de.l11n.gettext.executor.os.windows.WindowsXGetTextExecutor
import de.l11n.gettext.plugin.configs.MsgFmtConfig
import de.l11n.gettext.plugin.configs.MsgInitMsgMergeConfig
import de.l11n.gettext.plugin.configs.XGettextConfig
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedConfig
import de.l11n.gettext.tasks.getMatchingTaskClass
import kotlin.reflect.KClass
import org.apache.tools.ant.taskdefs.condition.Os
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.provider.Provider

/**
 * Entry point of the plugin (id `de.l11n.gettext`). Applied to the root project, it configures the root and each
 * subproject: the `gettext` extension, the executors of this OS and, after evaluation, the tasks of every
 * [SourceConfig].
 */
class GradleGettextPlugin : Plugin<Project> {

    /**
     * The executors of every configured project, keyed by the executor interface they implement.
     */
    val projectExecutorsMap: MutableMap<Project, Map<KClass<out Executor>, Executor>> = mutableMapOf()

    override fun apply(project: Project) {
        // `allprojects` covers the project itself and all its subprojects, so one application on
        // the root configures the whole tree.
        project.allprojects { configureProject(it) }
    }

    private fun configureProject(project: Project) {
        val extension = createExtension(project)
        // Each project's map is built once and replaced if the project is configured again; the
        // tasks look up their executor here by interface.
        projectExecutorsMap[project] = when {
            // The checks run in this order: Windows first, then Unix.
            Os.isFamily(Os.FAMILY_WINDOWS) -> mapOf(
                XGetTextExecutor::class to WindowsXGetTextExecutor(extension),
                MsgInitExecutor::class to WindowsMsgInitExecutor(extension),
                MsgMergeExecutor::class to WindowsMsgMergeExecutor(extension),
                MsgFmtExecutor::class to WindowsMsgFmtExecutor(extension),
            )
            Os.isFamily(Os.FAMILY_UNIX) -> mapOf(
                XGetTextExecutor::class to UnixXGetTextExecutor(extension),
                MsgInitExecutor::class to UnixMsgInitExecutor(extension),
                MsgMergeExecutor::class to UnixMsgMergeExecutor(extension),
                MsgFmtExecutor::class to UnixMsgFmtExecutor(extension),
            )
            else -> emptyMap()
        }
        // Deferring until after evaluation lets `sourceConfigs` and `generateDefaultSourceConfigs`
        // hold the build script's values when they are read with `get()`.
        project.afterEvaluate { registerTasks(project, extension) }
    }

    /**
     * Creates the extension and gives every property its convention: the parent project's value while the parent's
     * [XGettextExtension.inheritSettingsToSubProjects] is true, the defaults otherwise.
     */
    private fun createExtension(project: Project): XGettextExtension {
        val extension = project.extensions.create(EXTENSION_NAME, XGettextExtension::class.java)
        // The result is null for the root, or for a parent without the plugin, and then every
        // property falls back to its default.
        val parent = project.parent?.extensions?.findByType(XGettextExtension::class.java)
        // `flatMap` postpones the choice until the value is read, so a parent configured after its
        // child is still seen. For example, if the root sets `translatableLanguages` to [de, fr]
        // and leaves inheritance on, a subproject reads [de, fr]; with inheritance off it reads
        // the default [en_US]. The parent's own conventions chain further up in the same way.
        fun <T> inheritedProvider(default: Provider<T>, parentValue: XGettextExtension.() -> Provider<T>): Provider<T> =
            parent?.inheritSettingsToSubProjects?.flatMap { if (it == true) parent.parentValue() else default } ?: default
        // Wraps a plain default in a provider so both kinds of default share `inheritedProvider`.
        fun <T> inherited(default: T, parentValue: XGettextExtension.() -> Provider<T>): Provider<T> =
            inheritedProvider(project.provider { default }, parentValue)

        // The scope gives unqualified access to the companion's `DEFAULT_*` constants.
        with(XGettextExtension) {
            // The default is relative to this project's own directory, so a non-inheriting
            // subproject gets `<sub>/src/main`; an inheriting one takes the parent's directory.
            extension.srcDir.convention(inherited(project.layout.projectDirectory.dir("src/main")) { srcDir })
            extension.baseOutputDirForPotAndPoFiles.convention(
                inherited(project.layout.projectDirectory.dir(DEFAULT_LOCALIZATION_BASE_PATH)) { baseOutputDirForPotAndPoFiles })
            extension.patternPoFilePaths.convention(inherited(DEFAULT_PATH_PATTERN_PO_FILES) { patternPoFilePaths })
            extension.outputDirCompiledGettextFiles.convention(
                inheritedProvider(project.layout.buildDirectory.dir(DEFAULT_LOCALIZATION_BASE_PATH)) { outputDirCompiledGettextFiles })
            extension.translatableLanguages.convention(inherited(DEFAULT_TRANSLATABLE_LANGUAGES) { translatableLanguages })
            extension.criticalLanguages.convention(inherited(emptyList<String>()) { criticalLanguages })
            extension.xGettextConfig.convention(inherited(XGettextConfig {}) { xGettextConfig })
            extension.xGettextMsgInitMsgMergeSharedConfig.convention(
                inherited(XGettextMsgInitMsgMergeSharedConfig {}) { xGettextMsgInitMsgMergeSharedConfig })
            extension.msgInitMsgMergeConfig.convention(inherited(MsgInitMsgMergeConfig {}) { msgInitMsgMergeConfig })
            extension.msgFmtConfig.convention(inherited(MsgFmtConfig {}) { msgFmtConfig })
            extension.verbose.convention(inherited(DEFAULT_VERBOSE) { verbose })
            extension.sourceConfigs.convention(inherited(emptyList<SourceConfig>()) { sourceConfigs })
            extension.taskTimeOutDuration.convention(inherited(DEFAULT_TASK_TIMEOUT_DURATION) { taskTimeOutDuration })
            extension.taskTimeOutUnit.convention(inherited(DEFAULT_TASK_TIMEOUT_UNIT) { taskTimeOutUnit })
            // A null default leaves the property unset, so `orNull` returns null unless the
            // property is set or inherited.
            extension.optionalGettextBinariesPath.convention(inherited(null) { optionalGettextBinariesPath })
            extension.optionalJdkJavaHomePath.convention(inherited(null) { optionalJdkJavaHomePath })
            extension.generateDefaultSourceConfigs.convention(
                inherited(DEFAULT_GENERATE_DEFAULT_SOURCE_CONFIGS) { generateDefaultSourceConfigs })
            extension.inheritSettingsToSubProjects.convention(
                inherited(DEFAULT_INHERIT_SETTINGS_TO_SUB_PROJECTS) { inheritSettingsToSubProjects })
        }
        return extension
    }

    /**
     * Registers `xgettext<Name>`, `msginit<Name>`, `msgmerge<Name>` and `msgfmt<Name>` for every source config, each
     * running after the one before it.
     */
    private fun registerTasks(project: Project, extension: XGettextExtension) {
        // A project missing from the map is treated as having no executors.
        val executors = projectExecutorsMap[project].orEmpty()
        // An explicitly set, non-empty list wins. Otherwise at most one config, named "main", is
        // generated, which yields the tasks `xgettextMain` through `msgfmtMain`.
        val sourceConfigs = extension.sourceConfigs.get().ifEmpty {
            if (extension.generateDefaultSourceConfigs.get()) listOf(SourceConfig(project, extension, "main")) else emptyList()
        }
        sourceConfigs.forEach { sourceConfig ->
            sourceConfig.sanityCheck()
            // Only the first character is upper-cased, for example "app" becomes "App", giving
            // `xgettextApp`.
            val name = sourceConfig.srcConfigName.replaceFirstChar { it.uppercase() }
            // `map` keeps the order of `TASK_PREFIXES`. `zipWithNext` then makes each task depend
            // on the previous one: four tasks, three dependencies.
            TASK_PREFIXES.map { (executorClass, prefix) ->
                val executor = executors[executorClass] ?: throw MissingExecutorGettextException(executorClass)
                // `register` is lazy, so the task class is chosen and `setUp` runs only when
                // Gradle realizes the task.
                project.tasks.register("$prefix$name", getMatchingTaskClass(executor).java) {
                    // The tests expect a message such as "msgmerge failed in task msgmergeMain",
                    // with the task name taking the place of `{0}`.
                    it.setUp(sourceConfig, extension, executor, "$prefix failed in task {0}")
                }
            }.zipWithNext { before, after -> after.configure { it.dependsOn(before) } }
        }
    }

    private companion object {
        const val EXTENSION_NAME = "gettext"

        /**
         * The order of this list is the order of the task chain; the key selects the executor from
         * the project's map.
         */
        val TASK_PREFIXES: List<Pair<KClass<out Executor>, String>> = listOf(
            XGetTextExecutor::class to "xgettext",
            MsgInitExecutor::class to "msginit",
            MsgMergeExecutor::class to "msgmerge",
            MsgFmtExecutor::class to "msgfmt",
        )
    }
}

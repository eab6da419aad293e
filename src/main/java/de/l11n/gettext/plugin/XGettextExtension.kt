package de.l11n.gettext.plugin

import de.l11n.gettext.plugin.configs.MsgFmtConfig
import de.l11n.gettext.plugin.configs.MsgInitMsgMergeConfig
import de.l11n.gettext.plugin.configs.XGettextConfig
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedConfig
import java.util.concurrent.TimeUnit
import org.gradle.api.file.DirectoryProperty
import org.gradle.api.plugins.ExtensionAware
import org.gradle.api.provider.ListProperty
import org.gradle.api.provider.Property

/**
 * Global configuration for all xgettext, msginit, msgmerge, and other operations
 */
interface XGettextExtension : ExtensionAware {
    /**
     * Root folder containing the source files.
     */
    val srcDir: DirectoryProperty

    /**
     * Defines the default base directory where the pot, po, and mo files will be generated.
     */
    val baseOutputDirForPotAndPoFiles: DirectoryProperty

    /**
     * Pattern to define the file path for po and pot files based on a provided base directory.
     * Defaults to [DEFAULT_PATH_PATTERN_PO_FILES] (`<LANG>/<DOMAIN_NAME>`).
     */
    val patternPoFilePaths: Property<String>

    /**
     * Output directory for the compiled gettext files.
     */
    val outputDirCompiledGettextFiles: DirectoryProperty

    /**
     * Languages for which translation files will be created. Defaults to:
     *
     * ```kotlin
     * languages = listOf("en_US")
     * ```
     */
    val translatableLanguages: ListProperty<String>

    /**
     * Defines a list of critical languages in which a failing task will abort the whole build (e.g. 'en_US').
     */
    val criticalLanguages: ListProperty<String>

    /**
     * xgettext global configuration. Will override default values and is overriden by the specific [SourceConfig]s
     * configuration.
     */
    val xGettextConfig: Property<XGettextConfig>

    /**
     * Global xgettext/msginit msgmerge configuration. Will override default values and is overriden by the specific
     * [SourceConfig]s configuration.
     */
    val xGettextMsgInitMsgMergeSharedConfig: Property<XGettextMsgInitMsgMergeSharedConfig>

    /**
     * Global msginit/msgmerge configuration. Will override default values and is overriden by the specific
     * [SourceConfig]s configuration.
     */
    val msgInitMsgMergeConfig: Property<MsgInitMsgMergeConfig>

    /**
     * Global msgfmt configuration. Will override default values and is overriden by the specific [SourceConfig]s
     * configuration.
     */
    val msgFmtConfig: Property<MsgFmtConfig>

    /**
     * Flag to enable more detailed logging
     */
    val verbose: Property<Boolean?>

    /**
     * Collection of [SourceConfig] configuration which bundles language (and specific msgmerge, xgettext, and msgfmt
     * configuration) with a specific translation domain, po-file, and mo-file, etc.
     */
    val sourceConfigs: ListProperty<SourceConfig>

    /**
     * Timeout duration in [taskTimeOutUnit] (minutes) after which gettext tasks will be interrupted. Set it to a high
     * value for immense translation domains. Defaults to 5 minutes.
     */
    val taskTimeOutDuration: Property<Long?>

    /**
     * Timeout unit for the given [taskTimeOutDuration]. Defaults to minutes.
     */
    val taskTimeOutUnit: Property<TimeUnit?>

    /**
     * If the gettext binaries (xgettext, msginit, msgmerge, and msgfmt) are not in the system environment PATH
     * variable, you can set the absolute path manually to the gettext binaries
     */
    val optionalGettextBinariesPath: Property<String?>

    /**
     * Optional path to the JDK java home which should be used.
     */
    val optionalJdkJavaHomePath: Property<String?>

    /**
     * Enables usage of default source configurations when [sourceConfigs] is left empty.
     */
    val generateDefaultSourceConfigs: Property<Boolean>

    /**
     * Flag to enable or disable the inheritance of settings from the parent project. If enabled (true), the module
     * inherits all settings (like [srcDir], [xGettextConfig], [sourceConfigs], etc.) from the parent project unless
     * those settings have been explicitly overridden locally in the module's build.gradle file. If disabled (false), the
     * module will NOT inherit any settings from the parent project, and must explicitly define all required
     * configurations. Default is set to: `true`
     */
    val inheritSettingsToSubProjects: Property<Boolean?>

    /**
     * These values are not attached to the properties above; the interface declares each property
     * without a value, and the KDoc defaults refer to these constants. The `const val` entries are
     * inlined into calling code when it is compiled, so changing one only takes effect in code
     * that is recompiled. The language list and the time unit cannot be `const` because `List` and
     * `TimeUnit` are not compile-time constant types, so they stay plain `internal val`s. Together
     * the timeout pair gives 5 × MINUTES, which is 300 seconds. The default language list is built
     * with `listOf`, so it is read-only and cannot be mutated through this reference.
     */
    companion object {
        /**
         * Default value for the translation output directory
         */
        const val DEFAULT_LOCALIZATION_BASE_PATH: String = "localization"

        /**
         * Defines how the po and pot file names must be constructed. Defaults to:
         * `"<LANG>/<DOMAIN_NAME>"`
         */
        const val DEFAULT_PATH_PATTERN_PO_FILES: String = "<LANG>/<DOMAIN_NAME>"

        /**
         * Default languages for which translation files are created
         */
        internal val DEFAULT_TRANSLATABLE_LANGUAGES: List<String> = listOf("en_US")

        /**
         * Default value for verbose logging
         */
        const val DEFAULT_VERBOSE: Boolean = false

        /**
         * Timeout duration in [DEFAULT_TASK_TIMEOUT_UNIT] after which gettext tasks will be interrupted. Set it to a high
         * value for immense translation domains. Defaults to 5 minutes.
         */
        const val DEFAULT_TASK_TIMEOUT_DURATION: Long = 5

        /**
         * Timeout unit for the given [DEFAULT_TASK_TIMEOUT_DURATION]. Defaults to minutes.
         */
        internal val DEFAULT_TASK_TIMEOUT_UNIT: TimeUnit = TimeUnit.MINUTES

        /**
         * Enables usage of default source configurations when [XGettextExtension.sourceConfigs] is left empty.
         */
        const val DEFAULT_GENERATE_DEFAULT_SOURCE_CONFIGS: Boolean = true

        /**
         * Flag to enable or disable the inheritance of settings from the parent project. If enabled (true), the module
         * inherits all settings (like [XGettextExtension.srcDir], [XGettextExtension.xGettextConfig],
         * [XGettextExtension.sourceConfigs], etc.) from the parent project unless those settings have been explicitly
         * overridden locally in the module's build.gradle file. If disabled (false), the module will NOT inherit any
         * settings from the parent project, and must explicitly define all required configurations.
         */
        const val DEFAULT_INHERIT_SETTINGS_TO_SUB_PROJECTS: Boolean = true
    }
}

package de.l11n.gettext.nativeparams.msgfmt

import de.l11n.gettext.plugin.SourceConfig
import org.gradle.api.Project
import org.gradle.api.file.ConfigurableFileCollection

/**
 * Sealed class which holds all different ways how the compile can handle the translation such as .po and for example Qt
 * By changing this class you could change how the compilation is done.
 *
 * See msgfmt for further information
 */
sealed class MsgFmtOutputMode(protected val project: Project) {

    /**
     * Files produced by the compile process
     */
    val outputConfig: ConfigurableFileCollection = project.objects.fileCollection()

    /**
     * Add the necessary command line parameters so msgfmt can handle that output mode
     */
    abstract fun addCmdParameters(
        locale: String,
        parameters: MutableList<String>,
        sourceConfig: SourceConfig
    )

    /**
     * Used to automatically generate the [outputConfig] after the parameters have been configured
     */
    fun generateOutputConfig(sourceConfig: SourceConfig) {
        // The subclass fills outputConfig first; disallowChanges then freezes it. A second call,
        // or any later from() on outputConfig, throws, so this must run once, after the parameters
        // are configured.
        generateOutputConfigImpl(sourceConfig)
        outputConfig.disallowChanges()
    }

    /**
     * Used to automatically generate the [outputConfig] after the parameters have been configured
     */
    protected abstract fun generateOutputConfigImpl(sourceConfig: SourceConfig)

    /**
     * Does some checks if the check could potentially cause an error during the compile process
     */
    open fun sanityCheck(sourceConfig: SourceConfig) {/* nothing here */
    }
}

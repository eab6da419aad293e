package de.l11n.gettext.nativeparams.msgfmt

import de.l11n.gettext.plugin.SourceConfig
import org.gradle.api.Project

/**
 * Output method for old java .class file based output and more modern java arrays.
 */
class Java2Mode(
    resourceName: String,
    source: Boolean,
    subDirectory: String = "java2",
    project: Project,
) : JavaMode(
    resourceName = resourceName,
    source = source,
    subDirectory = subDirectory,
    project = project
) {
    /**
     * Only the mode flag differs from JavaMode; resource, locale, --source and -d come from
     * addJavaParameters.
     */
    override fun addCmdParameters(locale: String, parameters: MutableList<String>, sourceConfig: SourceConfig) {
        parameters.add("--java2")
        addJavaParameters(locale, parameters, sourceConfig)
    }
}

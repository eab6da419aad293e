package de.l11n.gettext.nativeparams.msgfmt

import de.l11n.gettext.plugin.SourceConfig
import org.gradle.api.Project

/**
 * Output method for the msgfmt command which creates Qt .qm files.
 */
class QtMode(
    project: Project,
) : BasicOutputFileMode(project) {
    override fun addCmdParameters(locale: String, parameters: MutableList<String>, sourceConfig: SourceConfig) {
        parameters.add("--qt")
        // Adds --qt, then the base class's --output-file, which picks up the .qm ending defined
        // below.
        super.addCmdParameters(locale, parameters, sourceConfig)
    }

    override val fileEnding: String
        get() = ".qm"
}

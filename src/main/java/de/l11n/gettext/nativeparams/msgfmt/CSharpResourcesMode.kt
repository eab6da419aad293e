package de.l11n.gettext.nativeparams.msgfmt

import de.l11n.gettext.plugin.SourceConfig
import org.gradle.api.Project

/**
 * Output method for the msgfmt command which creates csharp source code with resources to compile.
 */
class CSharpResourcesMode(
    resource: String,
    subDirectory: String = "csharp_resources",
    project: Project,
) : CSharpMode(resource, subDirectory, project) {
    /**
     * Same shared parameters as CSharpMode, but with --csharp-resources instead of --csharp and
     * its own default subdirectory.
     */
    override fun addCmdParameters(locale: String, parameters: MutableList<String>, sourceConfig: SourceConfig) {
        parameters.add("--csharp-resources")
        addCSharpParameters(locale, parameters, sourceConfig)
    }
}

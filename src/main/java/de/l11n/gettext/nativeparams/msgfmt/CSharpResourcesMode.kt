package de.l11n.gettext.nativeparams.msgfmt

import de.l11n.gettext.plugin.SourceConfig
import java.nio.file.Files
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
     * --csharp-resources takes no resource, locale or directory, but one output file per language
     * under its own default subdirectory.
     */
    override fun addCmdParameters(locale: String, parameters: MutableList<String>, sourceConfig: SourceConfig) {
        parameters.add("--csharp-resources")
        val outputFile = sourceConfig.compileLangBasedFilePath(
            locale, sourceConfig.outputDirCompiledGettextFiles.dir(subDirectory), ".resources")
        Files.createDirectories(outputFile.parent)
        parameters.add("--output-file=$outputFile")
    }
}

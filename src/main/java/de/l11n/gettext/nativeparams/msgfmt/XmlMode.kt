/*
 * Adds msgfmt XML-mode arguments for one locale and registers one .xml file per translatable
 * language as output. Both build their paths with compileLangBasedFilePath using the same
 * directory and ending, so the registered files match the files msgfmt is told to write.
 */
package de.l11n.gettext.nativeparams.msgfmt

import de.l11n.gettext.plugin.SourceConfig

import java.io.File
import java.nio.file.Files

import org.gradle.api.Project

class XmlMode(
    private val xmlLanguage: String?,
    private val templateFile: File,
    project: Project,
) : BasicOutputFileMode(project) {

    override val fileEnding: String
        get() = ".xml"

    override fun addCmdParameters(
        locale: String,
        parameters: MutableList<String>,
        sourceConfig: SourceConfig,
    ) {
        parameters.add("--xml")
        parameters.add("--locale=$locale")
        this.xmlLanguage?.let { parameters.add("--language=$it") }

        val outputFile =
            sourceConfig.compileLangBasedFilePath(locale, sourceConfig.outputDirCompiledGettextFiles, fileEnding)
        // Parent folders that come from the pattern, such as de/ in de/messages.xml, are created
        // here before the file path is passed on.
        if (Files.notExists(outputFile.parent)) {
            Files.createDirectories(outputFile.parent)
        }

        parameters.add("--output-file=$outputFile")

        parameters.add("--template=${templateFile.absolutePath}")
    }

    override fun generateOutputConfigImpl(sourceConfig: SourceConfig) {
        sourceConfig.translatableLanguages
            .map { sourceConfig.compileLangBasedFilePath(it, sourceConfig.outputDirCompiledGettextFiles, fileEnding) }
            .forEach(outputConfig::from)
    }
}

/*
 * Builds msgfmt arguments for .desktop output: for each locale addCmdParameters adds --desktop,
 * the locale, a per-language output file ending in .desktop (creating its parent directory first),
 * the absolute template path and keyword options. generateOutputConfigImpl maps every translatable
 * language to the same file path, so the two must stay in step.
 */
package de.l11n.gettext.nativeparams.msgfmt

import de.l11n.gettext.plugin.SourceConfig
import java.io.File
import java.nio.file.Files
import org.gradle.api.Project

/**
 * Output method for the msgfmt command which creates .desktop file output.
 */
class DesktopMode(
    private val templateFile: File,
    private val doNotUseDefaultKeyWords: Boolean = false,
    private val additionalKeyWords: List<String> = emptyList(),
    project: Project,
) : BasicOutputFileMode(project) {

    override val fileEnding: String
        get() = ".desktop"

    override fun addCmdParameters(locale: String, parameters: MutableList<String>, sourceConfig: SourceConfig) {
        parameters.add("--desktop")
        parameters.add("--locale=$locale")

        val outputFile = sourceConfig.compileLangBasedFilePath(locale, sourceConfig.outputDirCompiledGettextFiles, fileEnding)
        if (Files.notExists(outputFile.parent)) {
            Files.createDirectories(outputFile.parent)
        }
        parameters.add("--output-file=$outputFile")

        parameters.add("--template=${templateFile.absolutePath}")

        // A bare --keyword turns off the default keywords; each entry of additionalKeyWords then
        // adds one --keyword=value, so an empty list adds none.
        if (doNotUseDefaultKeyWords) {
            parameters.add("--keyword")
        }

        for (keyWord in additionalKeyWords) {
            parameters.add("--keyword=$keyWord")
        }
    }

    override fun generateOutputConfigImpl(sourceConfig: SourceConfig) {
        val list = sourceConfig
            .translatableLanguages
            .map { lang -> sourceConfig.compileLangBasedFilePath(lang, sourceConfig.outputDirCompiledGettextFiles, fileEnding) }

        list.forEach { outputConfig.from(it) }
    }
}

package de.l11n.gettext.nativeparams.msgfmt

import de.l11n.gettext.plugin.SourceConfig
import java.nio.file.Files
import org.gradle.api.Project

/**
 * Superclass for all msgfmt gettext output methods which need a `--output-file` parameter like the [DesktopMode]
 * or [QtMode].
 */
open class BasicOutputFileMode(project: Project) : MsgFmtOutputMode(project) {

    /**
     * How the output files of the compile process should end.
     *
     * This depends on the type of compile process.
     */
    open val fileEnding: String
        get() = ".mo"

    override fun addCmdParameters(locale: String, parameters: MutableList<String>, sourceConfig: SourceConfig) {
        val outputFile = sourceConfig.compileLangBasedFilePath(locale, sourceConfig.outputDirCompiledGettextFiles, fileEnding)
        // Create the per-locale parent directory before msgfmt runs, so the output path handed to
        // it lies in an existing directory.
        if (Files.notExists(outputFile.parent)) {
            Files.createDirectories(outputFile.parent)
        }
        parameters.add("--output-file=$outputFile")
    }

    override fun generateOutputConfigImpl(sourceConfig: SourceConfig) {
        // Lists one expected file per translatable language, using the same path rule as
        // addCmdParameters so the collection matches what msgfmt writes.
        val list = sourceConfig
            .translatableLanguages
            .map { lang -> sourceConfig.compileLangBasedFilePath(lang, sourceConfig.outputDirCompiledGettextFiles, fileEnding) }

        list.forEach { outputConfig.from(it) }
    }
}

/*
 * Adds msgfmt Tcl-mode arguments and registers the Tcl output folder. Both methods resolve the
 * same subDirectory under outputDirCompiledGettextFiles, and addCmdParameters creates that folder
 * before the command runs.
 */
package de.l11n.gettext.nativeparams.msgfmt

import de.l11n.gettext.plugin.SourceConfig

import java.nio.file.Files

import org.gradle.api.Project

class TclMode(private val subDirectory: String = "tcl", project: Project) : MsgFmtOutputMode(project) {

    override fun addCmdParameters(
        locale: String,
        parameters: MutableList<String>,
        sourceConfig: SourceConfig,
    ) {
        parameters.add("--tcl")
        parameters.add("--locale=$locale")
        val directory = sourceConfig.outputDirCompiledGettextFiles.dir(subDirectory).asFile.toPath()
        if (Files.notExists(directory)) {
            Files.createDirectories(directory)
        }
        // The path is appended with no separator, so the argument reads like -d/out/tcl.
        parameters.add("-d" + directory)
    }

    override fun generateOutputConfigImpl(sourceConfig: SourceConfig) {
        outputConfig.from(sourceConfig.outputDirCompiledGettextFiles.dir(subDirectory).asFile.toPath())
    }
}

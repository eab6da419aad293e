/*
 * Builds msgfmt arguments for C# output: addCmdParameters adds --csharp, then addCSharpParameters
 * appends the resource, the locale and a -d directory named by subDirectory under the
 * compiled-files output directory, creating it if it is missing. generateOutputConfigImpl
 * registers that same directory as the output.
 */
package de.l11n.gettext.nativeparams.msgfmt

import de.l11n.gettext.plugin.SourceConfig
import java.nio.file.Files
import org.gradle.api.Project

/**
 * Superclass for all c sharp compile processes
 */
open class CSharpMode(
    private val resourceName: String,
    protected val subDirectory: String = "csharp",
    project: Project,
) : MsgFmtOutputMode(project) {

    override fun addCmdParameters(locale: String, parameters: MutableList<String>, sourceConfig: SourceConfig) {
        parameters.add("--csharp")
        addCSharpParameters(locale, parameters, sourceConfig)
    }

    override fun generateOutputConfigImpl(sourceConfig: SourceConfig) {
        outputConfig.from(sourceConfig.outputDirCompiledGettextFiles.dir(subDirectory).asFile.toPath())
    }

    protected fun addCSharpParameters(locale: String, parameters: MutableList<String>, sourceConfig: SourceConfig) {
        parameters.add("--resource=${resourceName}")
        parameters.add("--locale=$locale")

        val dir = sourceConfig.outputDirCompiledGettextFiles.dir(subDirectory).asFile.toPath()
        if (Files.notExists(dir)) {
            Files.createDirectories(dir)
        }
        // The -d flag and the path form one argument, with no space between them.
        parameters.add("-d$dir")
    }
}

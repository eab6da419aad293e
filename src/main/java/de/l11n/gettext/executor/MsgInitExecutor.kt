/*
 * Builds one msginit-style process per translatable language that has no .po file yet. Each
 * process runs the executable at exePath to create that language's .po file from the shared .pot
 * template, with the language as locale. Its arguments are assembled in a fixed order: the
 * executable, the input, output and locale options, the translator setting, color, properties and
 * string table options, and then width and wrapping. MsgMergeExecutor takes the languages whose
 * .po file already exists, so when both run on the same file system state, each language is
 * handled by exactly one of the two.
 */
package de.l11n.gettext.executor

import de.l11n.gettext.extensions.addIfConditionMet
import de.l11n.gettext.extensions.addFromProviderIfConditionMet
import de.l11n.gettext.extensions.addResultIfParamNotNull
import de.l11n.gettext.helper.ProcessInfo
import de.l11n.gettext.plugin.SourceConfig
import java.nio.file.Files

interface MsgInitExecutor : Executor {

    override fun getCmdParameters(sourceConfig: SourceConfig): List<ProcessInfo> {
        // The existence check runs when this method is called. For example, with languages de and
        // fr and only the de .po file present, a single process is built, for fr. An empty
        // language list builds no processes.
        return sourceConfig.translatableLanguages.filter { Files.notExists(sourceConfig.compilePoFilePath(it)) }.map { lang ->
            val parameters = mutableListOf<String>()
            // The executable must be the first element because ProcessBuilder treats the first
            // list entry as the command and the rest as its arguments.
            parameters.add(exePath.toString())
            parameters.add("--input=${sourceConfig.compilePotFilePath()}")

            parameters.add("--output-file=${sourceConfig.compilePoFilePath(lang)}")

            parameters.add("--locale=$lang")

            // TODO propagate translators
            parameters.add("--no-translator")

            addColorInfo(sourceConfig, parameters)

            parameters.addIfConditionMet(
                "--properties-input",
                sourceConfig.xGettextMsgInitMsgMergeSharedConfig.propertiesOutput
            )
            parameters.addIfConditionMet(
                "--properties-output",
                sourceConfig.xGettextMsgInitMsgMergeSharedConfig.propertiesOutput
            )

            parameters.addIfConditionMet(
                "--stringtable-input",
                sourceConfig.xGettextMsgInitMsgMergeSharedConfig.stringTableOutput
            )
            parameters.addIfConditionMet(
                "--stringtable-output",
                sourceConfig.xGettextMsgInitMsgMergeSharedConfig.stringTableOutput
            )

            // TODO include/exclude option / --omit-header

            // formatting
            parameters.addFromProviderIfConditionMet(
                sourceConfig.xGettextMsgInitMsgMergeSharedConfig.width,
                {
                    "--width=$it"
                },
                { it > 0 }
            )
            parameters.addIfConditionMet(
                "--no-wrap",
                sourceConfig.xGettextMsgInitMsgMergeSharedConfig.noWrap
            )

            // Blank entries are removed before the ProcessBuilder is created, so an empty string
            // never reaches the command line. One source of such a string is a blank color
            // cmdString.
            ProcessBuilder(parameters.filter { it.isNotBlank() }).let { ProcessInfo(it) }
        }
    }

    /**
     * The color value's cmdString is added unconditionally, even when it is blank, and is then
     * dropped by the blank filter. The style file is passed as an absolute path, so it does not
     * depend on the process working directory.
     */
    fun addColorInfo(
        sourceConfig: SourceConfig,
        parameters: MutableList<String>
    ) {
        parameters.add(sourceConfig.xGettextMsgInitMsgMergeSharedConfig.color.cmdString)

        parameters.addResultIfParamNotNull(
            sourceConfig.xGettextMsgInitMsgMergeSharedConfig.colorStyle,
            {
                "--style=${it.absolutePath}"
            }
        )
    }
}

/*
 * Builds one msgmerge process per translatable language whose .po file already exists; each
 * process updates that file in place from the shared .pot template. The argument list is built by
 * three helpers, which are called in this order: basic info, then properties and string table
 * options, then format options. The order matters because the executable and the two file paths
 * must come before the options. Languages that have no .po file are left to MsgInitExecutor.
 */
package de.l11n.gettext.executor

import de.l11n.gettext.extensions.addIfConditionMet
import de.l11n.gettext.extensions.addFromProviderIfConditionMet
import de.l11n.gettext.helper.ProcessInfo
import de.l11n.gettext.nativeparams.Sorting
import de.l11n.gettext.plugin.SourceConfig
import java.nio.file.Files

interface MsgMergeExecutor : Executor {

    override fun getCmdParameters(sourceConfig: SourceConfig): List<ProcessInfo> {
        // Whether a .po file exists is checked at the moment this method is called. A file created
        // after this point is not included in the list.
        return sourceConfig.translatableLanguages.filter { Files.exists(sourceConfig.compilePoFilePath(it)) }.map { lang ->
            val parameters = mutableListOf<String>()

            addBasicInfo(sourceConfig, lang, parameters)

            addPropertiesAndStringTableInfo(sourceConfig, parameters)

            addFormatInfo(sourceConfig, lang, parameters)

            // Blank entries are removed before the ProcessBuilder is created, so an empty string
            // never reaches the command line.
            ProcessBuilder(parameters.filter { it.isNotBlank() }).let { ProcessInfo(it) }
        }
    }

    /**
     * msgmerge takes the definitions file first and the reference template second, so the .po path
     * must come before the .pot path.
     */
    fun addBasicInfo(
        sourceConfig: SourceConfig,
        lang: String,
        parameters: MutableList<String>
    ) {
        parameters.add(exePath.toString())
        parameters.add(sourceConfig.compilePoFilePath(lang).toString())
        parameters.add(sourceConfig.compilePotFilePath().toString())

        parameters.add("--update")

        // --update makes a backup by default, so the backup control is always passed.
        if (sourceConfig.msgInitMsgMergeConfig.backupPoFile) {
            parameters.add("--backup=simple")
            // A suffix is only passed with a backup. Without one, msgmerge uses its default backup
            // suffix.
            sourceConfig.msgInitMsgMergeConfig.backupSuffix?.run {
                parameters.add("--suffix=$this")
            }
        } else {
            parameters.add("--backup=none")
        }

        parameters.addIfConditionMet("--verbose", sourceConfig.verbose)
        parameters.add("--quiet")
    }

    fun addPropertiesAndStringTableInfo(
        sourceConfig: SourceConfig,
        parameters: MutableList<String>
    ) {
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
    }

    fun addFormatInfo(sourceConfig: SourceConfig, lang: String, parameters: MutableList<String>) {
        // TODO add --no-located-defaults and --no-location-lines std. is add-location

        parameters.addIfConditionMet(
            "--strict",
            sourceConfig.xGettextMsgInitMsgMergeSharedConfig.strict
        )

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

        // Exactly one of the two location options is always passed.
        if (sourceConfig.xGettextMsgInitMsgMergeSharedConfig.addLocation) {
            parameters.add("--add-location")
        } else {
            parameters.add("--no-location")
        }

        parameters.addIfConditionMet(
            "--indent",
            sourceConfig.xGettextMsgInitMsgMergeSharedConfig.indent
        )

        // Any Sorting value other than SORT or SORT_BY_FILE adds no option, which leaves
        // msgmerge's default output order.
        when (sourceConfig.xGettextMsgInitMsgMergeSharedConfig.sorting) {
            Sorting.SORT ->
                parameters.add("--sort-output")
            Sorting.SORT_BY_FILE ->
                parameters.add("--sort-by-file")
            else -> {}
        }

        // Escaping is always stated explicitly, either on or off.
        if (sourceConfig.xGettextMsgInitMsgMergeSharedConfig.useCEscape) {
            parameters.add("--escape")
        } else {
            parameters.add("--no-escape")
        }

        parameters.addIfConditionMet(
            "--no-fuzzy-matching",
            sourceConfig.msgInitMsgMergeConfig.noFuzzyMatching
        )

        parameters.addIfConditionMet(
            "--previous",
            sourceConfig.msgInitMsgMergeConfig.keepPreviousMsgIds
        )

        // The language code is passed per process and names the catalog language that msgmerge
        // writes into the .po header.
        parameters.add("--lang=$lang")

        parameters.addIfConditionMet(
            "--force-po",
            sourceConfig.xGettextMsgInitMsgMergeSharedConfig.forcePo
        )
    }
}

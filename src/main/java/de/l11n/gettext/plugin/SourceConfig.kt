/*
 * Holds one source set's gettext settings, each defaulting to the extension's value read once at
 * construction, and turns them into file paths. Pot and po paths live under
 * baseOutputDirForPotAndPoFiles and compiled paths under outputDirCompiledGettextFiles.
 * Per-language paths fill the <LANG> and <DOMAIN_NAME> placeholders of patternPoFilePaths. File
 * endings follow the properties and string-table flags, which sanityCheck requires to be mutually
 * exclusive before it hands the config to each msgfmt output mode.
 */
package de.l11n.gettext.plugin

import de.l11n.gettext.plugin.configs.MsgFmtConfig
import de.l11n.gettext.plugin.configs.MsgInitMsgMergeConfig
import de.l11n.gettext.plugin.configs.XGettextConfig
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedConfig

import java.nio.file.Path

import org.gradle.api.Project
import org.gradle.api.file.Directory

class SourceConfig(
    internal val project: Project,
    internal val extension: XGettextExtension,
    val srcConfigName: String,
    val srcDirs: List<Path> = listOf(extension.srcDir.get().asFile.toPath()),
    val baseOutputDirForPotAndPoFiles: Directory = extension.baseOutputDirForPotAndPoFiles.get(),
    val patternPoFilePaths: String = extension.patternPoFilePaths.get(),
    val outputDirCompiledGettextFiles: Directory = extension.outputDirCompiledGettextFiles.get(),
    val translatableLanguages: List<String> = extension.translatableLanguages.get(),
    val criticalLanguages: List<String> = extension.criticalLanguages.get(),
    val verbose: Boolean = extension.verbose.get(),
    val xGettextConfig: XGettextConfig = extension.xGettextConfig.get(),
    val msgFmtConfig: MsgFmtConfig = extension.msgFmtConfig.get(),
    val msgInitMsgMergeConfig: MsgInitMsgMergeConfig = extension.msgInitMsgMergeConfig.get(),
    val xGettextMsgInitMsgMergeSharedConfig: XGettextMsgInitMsgMergeSharedConfig = extension.xGettextMsgInitMsgMergeSharedConfig.get(),
) {
    /**
     * propertiesOutput is tested first, so it would win if both flags were set; sanityCheck
     * rejects that case.
     */
    private val potEnding: String
        get() {
            return if (xGettextMsgInitMsgMergeSharedConfig.propertiesOutput) {
                ".properties"
            } else if (xGettextMsgInitMsgMergeSharedConfig.stringTableOutput) {
                ".res"
            } else {
                ".pot"
            }
        }

    /**
     * Makes the same choice as potEnding, but falls back to .po instead of .pot.
     */
    private val poEnding: String
        get() {
            return if (xGettextMsgInitMsgMergeSharedConfig.propertiesOutput) {
                ".properties"
            } else if (xGettextMsgInitMsgMergeSharedConfig.stringTableOutput) {
                ".res"
            } else {
                ".po"
            }
        }

    private val moEnding: String
        get() = ".mo"

    fun compilePotFilePath(): Path {
        // The pot file sits directly in the base dir rather than under the pattern, for example
        // messages.pot for the domain messages.
        return baseOutputDirForPotAndPoFiles.file("${xGettextConfig.defaultDomain}${potEnding}").asFile.absoluteFile.toPath()
    }

    fun compilePoFilePaths(): List<Path> {
        return translatableLanguages.map { compilePoFilePath(it) }
    }

    /**
     * With pattern <LANG>/LC_MESSAGES/<DOMAIN_NAME>, lang de, domain messages and ending .mo, the
     * result is baseDir/de/LC_MESSAGES/messages.mo. A pattern without <LANG> gives the same path
     * for every language.
     */
    fun compileLangBasedFilePath(lang: String, baseDir: Directory, fileEnding: String): Path {
        return baseDir.file(
            patternPoFilePaths.replace("<LANG>", lang)
                .replace("<DOMAIN_NAME>", "${xGettextConfig.defaultDomain}$fileEnding"),
        ).asFile.absoluteFile.toPath()
    }

    fun compilePoFilePath(lang: String): Path {
        return compileLangBasedFilePath(lang, baseOutputDirForPotAndPoFiles, poEnding)
    }

    fun compileMoFilePath(lang: String): Path {
        return compileLangBasedFilePath(lang, outputDirCompiledGettextFiles, moEnding)
    }

    fun compileMoFilePaths(): List<Path> {
        return translatableLanguages.map { compileMoFilePath(it) }
    }

    fun sanityCheck() {
        // The three allowed combinations are neither flag, only properties, or only string table,
        // so this throws only when both flags are true.
        if (!xGettextMsgInitMsgMergeSharedConfig.propertiesOutput
            && !xGettextMsgInitMsgMergeSharedConfig.stringTableOutput
            || xGettextMsgInitMsgMergeSharedConfig.propertiesOutput
            && !xGettextMsgInitMsgMergeSharedConfig.stringTableOutput
            || !xGettextMsgInitMsgMergeSharedConfig.propertiesOutput
            && xGettextMsgInitMsgMergeSharedConfig.stringTableOutput
        ) {
            // fine :)
        } else {
            throw IllegalArgumentException("please only enable one of properties output or stringtableoutput")
        }

        // Runs after the flag check, so each output mode receives a config whose endings are
        // unambiguous.
        msgFmtConfig.outputModes(project).forEach { it.sanityCheck(this) }
    }
}

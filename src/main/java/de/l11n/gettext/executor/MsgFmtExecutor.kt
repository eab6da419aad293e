/*
 * Builds msgfmt command lines for each configured language and reads msgfmt's output.
 * getCmdParameters makes one ProcessInfo per language and output mode from the msgfmt settings in
 * SourceConfig, and flags the processes of critical languages. Both stream consumers send each
 * output string through checkOutputAndPi. That method logs fuzzy and untranslated counts, and
 * throws MissingTranslationsException when a flagged process reports untranslated messages. The
 * error consumer also reports whether the string mentions an error.
 */
package de.l11n.gettext.executor

import de.l11n.gettext.exceptions.MissingTranslationsException
import de.l11n.gettext.extensions.addIfConditionMet
import de.l11n.gettext.extensions.addResultIfParamNotNull
import de.l11n.gettext.helper.ProcessInfo
import de.l11n.gettext.nativeparams.msgfmt.MsgFmtOutputMode
import de.l11n.gettext.plugin.SourceConfig
import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.KotlinLogging
import java.util.Locale

interface MsgFmtExecutor : Executor {

    /**
     * Builds one msgfmt invocation per translatable language and output mode.
     */
    override fun getCmdParameters(sourceConfig: SourceConfig): List<ProcessInfo> {
        // Languages times output modes gives the number of processes, so 2 languages with 2 modes
        // yield 4 ProcessInfo entries, grouped by language.
        return sourceConfig.translatableLanguages.flatMap { lang ->
            sourceConfig.msgFmtConfig.outputModes(sourceConfig.project).map eachOutputMode@{ outputMode: MsgFmtOutputMode ->
                val parameters = mutableListOf(exePath.toString())
                parameters.add(sourceConfig.compilePoFilePath(lang).toString())
                // The input-format flags mirror the shared stringtable and properties output
                // settings, so msgfmt reads the format that the earlier steps wrote.
                addInputInfo(sourceConfig, parameters)
                outputMode.addCmdParameters(lang, parameters, sourceConfig)
                addCheckInfo(sourceConfig, parameters)
                parameters.addIfConditionMet("--use-fuzzy", sourceConfig.msgFmtConfig.msgFmtUseFuzzy)
                parameters.addIfConditionMet("--no-convert", sourceConfig.msgFmtConfig.noConvert)
                parameters.addIfConditionMet("--no-redundancy", sourceConfig.msgFmtConfig.noRedundancy)
                parameters.add("--alignment=${sourceConfig.msgFmtConfig.alignment}")
                parameters.add(sourceConfig.msgFmtConfig.endianness.cmdString)
                parameters.addIfConditionMet("--no-hash", sourceConfig.msgFmtConfig.noHash)
                parameters.addIfConditionMet("--verbose", sourceConfig.verbose)
                // The untranslated count that fails a critical language is printed only with the statistics.
                parameters.addIfConditionMet("--statistics", lang in sourceConfig.criticalLanguages)
                // Blank entries are removed before the ProcessBuilder is made. The second argument
                // is true only for critical languages, and checkOutputAndPi later reads it to
                // decide whether untranslated messages are fatal.
                return@eachOutputMode ProcessInfo(ProcessBuilder(parameters.filter { it.isNotBlank() }), lang in sourceConfig.criticalLanguages)
            }
        }
    }

    fun addInputInfo(sourceConfig: SourceConfig, parameters: MutableList<String>) {
        parameters.addIfConditionMet("--stringtable-input", sourceConfig.xGettextMsgInitMsgMergeSharedConfig.stringTableOutput)
        parameters.addIfConditionMet("--properties-input", sourceConfig.xGettextMsgInitMsgMergeSharedConfig.propertiesOutput)
    }

    fun addCheckInfo(sourceConfig: SourceConfig, parameters: MutableList<String>) {
        // When all three checks are enabled they collapse into a single --check. If only format
        // and header are enabled, --check-format and --check-header are added separately.
        if (sourceConfig.msgFmtConfig.checkFormat && sourceConfig.msgFmtConfig.checkHeader && sourceConfig.msgFmtConfig.checkDomain) {
            parameters.add("--check")
        } else {
            parameters.addIfConditionMet("--check-format", sourceConfig.msgFmtConfig.checkFormat)
            parameters.addIfConditionMet("--check-header", sourceConfig.msgFmtConfig.checkHeader)
            parameters.addIfConditionMet("--check-domain", sourceConfig.msgFmtConfig.checkDomain)
        }
        parameters.addIfConditionMet("--check-compatibility", sourceConfig.msgFmtConfig.checkCompatibility)
        // The accelerator check is added only for a non-null value, which is passed after the
        // equals sign.
        parameters.addResultIfParamNotNull(sourceConfig.msgFmtConfig.checkAccelerators) { "--check-accelerators=$it" }
    }

    /**
     * Only the first match of each pattern in s is used, so a string holding several counts yields
     * only the earliest of each.
     */
    private fun checkOutputAndPi(s: String, pi: ProcessInfo) {
        // Search for the warning info "... fuzzy translations"
        FUZZY_TRANSLATIONS_REGEX
            .find(s)
            ?.let { matchResult ->
                val amountOfFuzzyTranslations = matchResult.groups["fuzzy"]!!.value.toInt()
                LOGGER.info { "found $amountOfFuzzyTranslations fuzzy translations. Please consider controlling them" }
            }

        // Search for the warning info "... untranslated messages"
        MISSING_TRANSLATIONS_REGEX
            .find(s)
            ?.let { matchResult ->
                val amountOfMissingTranslations = matchResult.groups["untranslated"]!!.value.toInt()
                // With the flag set, "3 untranslated messages" throws. A count of 0, or an
                // unflagged process, only logs an info message.
                if (amountOfMissingTranslations > 0 && pi.tolerateZeroMissingTranslations) {
                    throw MissingTranslationsException("$amountOfMissingTranslations missing translations found in critical language")
                } else {
                    LOGGER.info { "found $amountOfMissingTranslations missing translations. Please consider translating them" }
                }
            }
    }

    /**
     * Lowercasing with Locale.ROOT makes "Error:" and "ERROR" both count as errors. The check runs
     * after the statistics scan, so counts are still logged or thrown for error lines.
     */
    override val errorStringConsumer: ((String, ProcessInfo) -> Boolean)? get() = { s: String, pi: ProcessInfo ->
        checkOutputAndPi(s, pi)
        // proceed assuming that there is at least one error if "error" could be found within the output
        s.isNotBlank() && s.lowercase(Locale.ROOT).contains("error")
    }

    override val outputStringConsumer: ((String, ProcessInfo) -> Unit)? get() {
        return { s, pi ->
            checkOutputAndPi(s, pi)
        }
    }

    companion object {
        /**
         * Each \W matches exactly one non-word character such as a space, and the optional s
         * accepts both "1 fuzzy translation" and "4 fuzzy translations".
         */
        private val FUZZY_TRANSLATIONS_REGEX = Regex("(?<fuzzy>\\d+)\\Wfuzzy\\Wtranslations?")
        private val MISSING_TRANSLATIONS_REGEX = Regex("(?<untranslated>\\d+)\\Wuntranslated\\Wmessages?")

        private val LOGGER: KLogger = KotlinLogging.logger(MsgFmtExecutor::class.java.simpleName)
    }
}

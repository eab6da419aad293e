/*
 * Builds the xgettext command line for one source configuration and wraps it in a single process
 * description. getCmdParameters owns one mutable argument list and passes it through the add*
 * helpers in a fixed order. The executable comes first, then the input files and encoding found by
 * addInputInfo, then option groups for comments, extraction, colour, recognition, output,
 * wrapping, sorting, metadata and msgstr affixes. When no source file is found, the caller gets
 * either an IOException or an empty list, depending on failIfNoFilesFound. All helpers are
 * interface default methods, so an implementing executor only has to supply what Executor needs,
 * such as exePath.
 */
package de.l11n.gettext.executor

import de.l11n.gettext.extensions.addFromProviderIfConditionMet
import de.l11n.gettext.extensions.addIfConditionMet
import de.l11n.gettext.extensions.addResultIfParamNotNull
import de.l11n.gettext.helper.ProcessInfo
import de.l11n.gettext.nativeparams.Sorting
import de.l11n.gettext.nativeparams.SourceLang
import de.l11n.gettext.plugin.SourceConfig
import java.io.File
import java.io.IOException
import java.nio.file.Files

/**
 * Cmd runner for xgettext.
 *
 */
interface XGetTextExecutor : Executor {

    /**
     * Walks each source directory with walkBottomUp, which yields children before their parent and
     * includes the directory itself. It then keeps only existing regular files. Ignored files are
     * matched by bare name, so ignoring a/x.kt also drops b/x.kt. An empty fileExtensions list
     * admits every file; otherwise extensions are compared without the dot. For example, with
     * ["kt"], Main.kt is kept and a Makefile, whose extension is "", is dropped.
     */
    fun getFilesFromSourceConfig(sourceConfig: SourceConfig): List<File> {
        return sourceConfig.srcDirs
            .map { it.toFile() }
            .let { fileSet ->
                val files: MutableList<File> = mutableListOf()
                // Files are collected in srcDirs order, so the order of arguments passed to
                // xgettext follows the configured directory order.
                fileSet.forEach { src ->
                    files.addAll(src.walkBottomUp())
                }
                files
            }
            .asSequence()
            .filter(File::exists)
            .filter(File::isFile)
            .filter { file -> sourceConfig.xGettextConfig.ignoredFiles
                .map { it.name }
                .none { it == file.name }
            }
            .filter { file ->
                sourceConfig.xGettextConfig.fileExtensions
                    .contains(file.extension) ||
                    sourceConfig.xGettextConfig.fileExtensions
                        .isEmpty()
            }
            .toList()
    }

    /**
     * Returns either an empty list or exactly one ProcessInfo. The order of the add* calls below
     * fixes the order in which options appear on the command line.
     */
    override fun getCmdParameters(
        sourceConfig: SourceConfig,
    ): List<ProcessInfo> {
        val parameters: MutableList<String> = mutableListOf()
        //executable
        parameters += exePath.toAbsolutePath().toString()
        //input
        if(!addInputInfo(sourceConfig, parameters)) {
            // By this point addInputInfo has already appended --from-code and any language option.
            // Those entries are simply discarded along with the list.
            if(sourceConfig.xGettextConfig.failIfNoFilesFound) {
                throw IOException("no files were found in the specified directories")
            }
            return listOf()
        }

        // Joining is requested only when the output .pot file already exists, so a first run never
        // asks xgettext to merge into a missing file.
        addIfConditionMet(
            target = parameters,
            value = "--join-existing",
            condition = sourceConfig.xGettextConfig.joinExisting &&
                    Files.exists(sourceConfig.compilePotFilePath())
        )

        //input analysis
        addCommentInfo(sourceConfig, parameters)
        addExtractionInfo(sourceConfig, parameters)
        addIfConditionMet(
            target = parameters,
            value = "--trigraphs",
            condition = sourceConfig.xGettextConfig.underStandAnsiTrigraphs
        )
        // A null itsFile adds nothing; otherwise its absolute path is passed.
        addResultIfParamNotNull(
            target = parameters,
            param = sourceConfig.xGettextConfig.itsFile
        ) { fileConfig: File ->
            "--its=${fileConfig.absolutePath}"
        }

        addIfConditionMet(
            target = parameters,
            value = "--debug",
            condition = sourceConfig.xGettextConfig.debug
        )

        //input processing
        addColorInfo(sourceConfig, parameters)
        addRecognizeInfo(sourceConfig, parameters)

        //output details
        addOutputInfo(sourceConfig, parameters)

        //line wrapping
        addWrappingInfo(sourceConfig, parameters)

        //others
        addSorting(sourceConfig, parameters)
        // Omitting the header also drops the metadata that the options from addMetaInfo would fill
        // in.
        addIfConditionMet(
            target = parameters,
            value = "--omit-header",
            condition = sourceConfig.xGettextConfig.omitHeader
        )
        addMetaInfo(sourceConfig, parameters)
        addFixe(sourceConfig, parameters)
        // This flag is read from sourceConfig itself, not from xGettextConfig like the options
        // above.
        addIfConditionMet(
            target = parameters,
            value = "--verbose",
            condition = sourceConfig.verbose
        )

        // Any blank entry, such as a blank cmdString from one of the option enums, is dropped here
        // so that no empty argument reaches xgettext. It runs in the root project's directory, which
        // relative source paths are resolved against.
        return listOf(
            ProcessInfo(
                ProcessBuilder(
                    parameters.filter(String::isNotBlank)
                ).directory(sourceConfig.project.rootProject.projectDir)
            )
        )
    }

    /**
     * Appends every input file path, the source encoding and an optional language option. Returns
     * true only if at least one file was found. In relative mode, each occurrence of the root
     * project path is removed and leading separators are stripped. For example, with root /home/p,
     * /home/p/src/A.kt becomes /src/A.kt and then src/A.kt. That result is resolved against the
     * working directory set in getCmdParameters. A file outside the root keeps its full path.
     */
    fun addInputInfo(sourceConfig: SourceConfig, parameters: MutableList<String>) : Boolean {
        val rawSrcFiles = getFilesFromSourceConfig(sourceConfig)
        if(sourceConfig.xGettextConfig.useRelativePathsInComment) {
            rawSrcFiles.map { it.path }
                .map {
                    it.replace(
                        sourceConfig.project.rootProject.projectDir.toPath().toString(),
                        ""
                    )
                }
                .map { argFile -> if(argFile.startsWith("/")) argFile.trimStart('/') else argFile }
                .map { argFile -> if(argFile.startsWith("\\")) argFile.trimStart('\\') else argFile }
                .forEach(parameters::add)
        } else {
            rawSrcFiles.map { it.path }
                .forEach(parameters::add)
        }

        // The encoding name is lowercased and underscores become hyphens, so a name such as UTF_8
        // becomes utf-8.
        parameters.add(
            "--from-code=${sourceConfig.xGettextConfig.fileEncoding.name().lowercase().replace("_", "-")}"
        )

        // With RECOGNIZE, no language option is passed, and xgettext decides the language from
        // each file's extension.
        if(sourceConfig.xGettextConfig.lang != SourceLang.RECOGNIZE) {
            parameters.add(sourceConfig.xGettextConfig.lang.cmdString)
        }

        return rawSrcFiles.isNotEmpty()
    }

    /**
     * A configured comment tag takes precedence. Only without one does extractAllComments add the
     * bare --add-comments, which asks for every comment preceding a keyword line.
     */
    fun addCommentInfo(sourceConfig: SourceConfig, parameters: MutableList<String>) {
        val commentTag = sourceConfig.xGettextConfig.commentTag
        if(commentTag != null) {
            parameters.add("--add-comments=$commentTag")
        } else {
            addIfConditionMet(
                target = parameters,
                value = "--add-comments",
                condition = sourceConfig.xGettextConfig.extractAllComments
            )
        }
    }

    /**
     * The check and sentence-end cmdStrings are always appended; if either is blank, it is removed
     * by the blank filter in getCmdParameters.
     */
    fun addExtractionInfo(sourceConfig: SourceConfig, parameters: MutableList<String>) {
        parameters.add(sourceConfig.xGettextConfig.checkType.cmdString)
        parameters.add(sourceConfig.xGettextConfig.sentenceEndType.cmdString)

        addIfConditionMet(
            target = parameters,
            value = "--extract-all",
            condition = sourceConfig.xGettextConfig.extractAllStrings
        )

        sourceConfig.xGettextConfig.extraKeyWords.forEach {
            parameters.add("--keyword=$it")
        }

        // A bare --keyword turns off xgettext's default keywords, while the --keyword=... entries
        // added above stay in effect.
        addIfConditionMet(
            target = parameters,
            value = "--keyword",
            condition = sourceConfig.xGettextConfig.doNotUseDefaultKeyWords
        )

        // Each flag triple is joined as first:second:third, matching the word:arg:flag form of
        // --flag.
        sourceConfig.xGettextConfig.additionalFlags.forEach {
            parameters.add("--flag=${it.first}:${it.second}:${it.third}")
        }

        // One of the two escape options is always passed, so xgettext's own default never applies
        // here.
        if(sourceConfig.xGettextMsgInitMsgMergeSharedConfig.useCEscape) {
            parameters.add("--escape")
        } else {
            parameters.add("--no-escape")
        }
    }

    /**
     * The colour mode's cmdString is always appended, and a blank one is dropped later. A style
     * file is passed only when colorStyle is not null.
     */
    fun addColorInfo(sourceConfig: SourceConfig, parameters: MutableList<String>) {
        parameters.add(sourceConfig.xGettextMsgInitMsgMergeSharedConfig.color.cmdString)
        addResultIfParamNotNull(
            target = parameters,
            param = sourceConfig.xGettextMsgInitMsgMergeSharedConfig.colorStyle
        ) { styleFile: File ->
            "--style=${styleFile.absolutePath}"
        }
    }

    /**
     * Each toolkit switch is independent, so more than one can be enabled at once.
     */
    fun addRecognizeInfo(sourceConfig: SourceConfig, parameters: MutableList<String>) {
        addIfConditionMet(
            target = parameters,
            value = "--qt",
            condition = sourceConfig.xGettextConfig.recognizeQt
        )
        addIfConditionMet(
            target = parameters,
            value = "--kde",
            condition = sourceConfig.xGettextConfig.recognizeKde
        )
        addIfConditionMet(
            target = parameters,
            value = "--boost",
            condition = sourceConfig.xGettextConfig.recognizeBoost
        )
    }

    /**
     * Writes to the path from compilePotFilePath. Because --output names the file explicitly, the
     * default domain does not decide the output file name here. That same path is what
     * getCmdParameters checks before adding --join-existing.
     */
    fun addOutputInfo(sourceConfig: SourceConfig, parameters: MutableList<String>) {

        parameters.add(
            "--default-domain=${sourceConfig.xGettextConfig.defaultDomain}"
        )

        val outputFile = sourceConfig.compilePotFilePath()

        parameters.add(
            "--output=$outputFile"
        )

        addIfConditionMet(
            target = parameters,
            value = "--force-po",
            condition = sourceConfig.xGettextMsgInitMsgMergeSharedConfig.forcePo
        )

        addIfConditionMet(
            target = parameters,
            value = "--indent",
            condition = sourceConfig.xGettextMsgInitMsgMergeSharedConfig.indent
        )

        // As with escaping, one location option is always passed explicitly.
        if(sourceConfig.xGettextMsgInitMsgMergeSharedConfig.addLocation) {
            parameters.add("--add-location")
        } else {
            parameters.add("--no-location")
        }

        // These output-form switches are passed through as configured; no check here stops
        // properties and stringtable output from being requested together.
        addIfConditionMet(
            target = parameters,
            value = "--strict",
            condition = sourceConfig.xGettextMsgInitMsgMergeSharedConfig.strict
        )
        addIfConditionMet(
            target = parameters,
            value = "--properties-output",
            condition = sourceConfig.xGettextMsgInitMsgMergeSharedConfig.propertiesOutput
        )
        addIfConditionMet(
            target = parameters,
            value = "--stringtable-output",
            condition = sourceConfig.xGettextMsgInitMsgMergeSharedConfig.stringTableOutput
        )
        addIfConditionMet(
            target = parameters,
            value = "--itstool",
            condition = sourceConfig.xGettextConfig.itsTool
        )
    }

    /**
     * A width of 0 or less adds no --width, which leaves xgettext's default width in place.
     * --no-wrap is decided separately and can appear alongside a width.
     */
    fun addWrappingInfo(sourceConfig: SourceConfig, parameters: MutableList<String>) {
        addFromProviderIfConditionMet(
            target = parameters,
            p = sourceConfig.xGettextMsgInitMsgMergeSharedConfig.width,
            block = { width: Int ->
                "--width=$width"
            },
            condition = { width: Int ->
                width > 0
            }
        )
        addIfConditionMet(
            target = parameters,
            value = "--no-wrap",
            condition = sourceConfig.xGettextMsgInitMsgMergeSharedConfig.noWrap
        )
    }

    /**
     * Sorting values other than SORT and SORT_BY_FILE add no option, so the output keeps
     * xgettext's default order.
     */
    fun addSorting(sourceConfig: SourceConfig, parameters: MutableList<String>) {
        when(sourceConfig.xGettextMsgInitMsgMergeSharedConfig.sorting) {
            Sorting.SORT -> {
                parameters.add("--sort-output")
            }
            Sorting.SORT_BY_FILE -> {
                parameters.add("--sort-by-file")
            }
            else -> { /* do nothing */ }
        }
    }

    fun addMetaInfo(sourceConfig: SourceConfig, parameters: MutableList<String>) {
        addFromProviderIfConditionMet(
            target = parameters,
            p = sourceConfig.xGettextConfig.copyRightHolder,
            block = { copyRight ->
                "--copyright-holder=$copyRight"
            },
            condition = CharSequence::isNotBlank
        )
        addIfConditionMet(
            target = parameters,
            value = "--foreign-user",
            condition = sourceConfig.xGettextConfig.omitForeignUser
        )
        addFromProviderIfConditionMet(
            target = parameters,
            p = sourceConfig.xGettextConfig.packageName,
            block = { packageName ->
                "--package-name=$packageName"
            },
            condition = CharSequence::isNotBlank
        )
        addFromProviderIfConditionMet(
            target = parameters,
            p = sourceConfig.xGettextConfig.packageVersion,
            block = { packageVersion ->
                "--package-version=$packageVersion"
            },
            condition = CharSequence::isNotBlank
        )
        addFromProviderIfConditionMet(
            target = parameters,
            p = sourceConfig.xGettextConfig.msgIdBugsAddress,
            block = { address ->
                "--msgid-bugs-address=$address"
            },
            condition = CharSequence::isNotBlank
        )
    }

    /**
     * A null prefix or suffix adds nothing. A blank one adds the bare option with no value, and
     * any other text is attached after =.
     */
    fun addFixe(sourceConfig: SourceConfig, parameters: MutableList<String>) {
        addResultIfParamNotNull(
            target = parameters,
            param = sourceConfig.xGettextConfig.msgStringPrefix,
        ) { prefix ->
            if(prefix.isBlank()) {
                "--msgstr-prefix"
            } else {
                "--msgstr-prefix=$prefix"
            }
        }
        addResultIfParamNotNull(
            target = parameters,
            param = sourceConfig.xGettextConfig.msgStringSuffix
        ) { suffix ->
            if(suffix.isBlank()) {
                "--msgstr-suffix"
            } else {
                "--msgstr-suffix=$suffix"
            }
        }
    }

}

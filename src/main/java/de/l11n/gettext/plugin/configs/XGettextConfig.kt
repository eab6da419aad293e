/*
 * Defines a set of read-only options and a top-level function that builds them. Because the
 * constructor is internal, code outside the module obtains an instance only through that function.
 * The function creates an XGettextConfigBuilder from the optional extension, runs the caller's
 * block on it, and returns what the builder produces.
 */
package de.l11n.gettext.plugin.configs

import de.l11n.gettext.nativeparams.CheckType
import de.l11n.gettext.nativeparams.SentenceEndType
import de.l11n.gettext.nativeparams.SourceLang
import de.l11n.gettext.plugin.XGettextExtension
import java.io.File
import java.nio.charset.Charset

/**
 * Every parameter has a default, so callers inside the module name only what differs. The
 * defaults come from XGettextConfigDefaults, except additionalFlags, which starts empty.
 * failIfNoFilesFound and useRelativePathsInComment default to true, and all other Boolean flags
 * default to false.
 */
@Suppress("PropertyName")
class XGettextConfig internal constructor(
    val defaultDomain: String = XGettextConfigDefaults.DEFAULT_DOMAIN_NAME,
    val ignoredFiles: List<File> = XGettextConfigDefaults.DEFAULT_IGNORED_FILES,
    val fileExtensions: List<String> = XGettextConfigDefaults.DEFAULT_FILE_EXTENSIONS,
    val lang: SourceLang = XGettextConfigDefaults.DEFAULT_LANG,
    val fileEncoding: Charset = XGettextConfigDefaults.DEFAULT_FILE_ENCODING,
    val joinExisting: Boolean = XGettextConfigDefaults.DEFAULT_JOIN_EXISTING,
    val commentTag: String? = XGettextConfigDefaults.DEFAULT_COMMENT_TAG,
    val extractAllComments: Boolean = XGettextConfigDefaults.DEFAULT_EXTRACT_ALL_COMMENTS,
    val checkType: CheckType = XGettextConfigDefaults.DEFAULT_CHECK_TYPE,
    val sentenceEndType: SentenceEndType = XGettextConfigDefaults.DEFAULT_SENTENCE_END_TYPE,
    val extractAllStrings: Boolean = XGettextConfigDefaults.DEFAULT_EXTRACT_ALL_STRINGS,
    val extraKeyWords: List<String> = XGettextConfigDefaults.DEFAULT_EXTRA_KEY_WORDS,
    val doNotUseDefaultKeyWords: Boolean = XGettextConfigDefaults.DEFAULT_DO_NOT_USE_DEFAULT_KEY_WORDS,
    val additionalFlags: List<Triple<String, Int, String>> = emptyList(),
    val underStandAnsiTrigraphs: Boolean = XGettextConfigDefaults.DEFAULT_UNDERSTAND_ANSI_TRIGRAPHS,
    val itsTool: Boolean = XGettextConfigDefaults.DEFAULT_ITS_TOOL,
    val itsFile: File? = XGettextConfigDefaults.DEFAULT_ITS_FILE,
    val recognizeQt: Boolean = XGettextConfigDefaults.DEFAULT_RECOGNIZE_QT,
    val recognizeKde: Boolean = XGettextConfigDefaults.DEFAULT_RECOGNIZE_KDE,
    val recognizeBoost: Boolean = XGettextConfigDefaults.DEFAULT_RECOGNIZE_BOOST,
    val debug: Boolean = XGettextConfigDefaults.DEFAULT_DEBUG,
    val omitHeader: Boolean = XGettextConfigDefaults.DEFAULT_OMIT_HEADER,
    val copyRightHolder: String = XGettextConfigDefaults.DEFAULT_COPY_RIGHT_HOLDER,
    val omitForeignUser: Boolean = XGettextConfigDefaults.DEFAULT_OMIT_FOREIGN_USER,
    val packageName: String = XGettextConfigDefaults.DEFAULT_PACKAGE_NAME,
    val packageVersion: String = XGettextConfigDefaults.DEFAULT_PACKAGE_VERSION,
    val msgIdBugsAddress: String = XGettextConfigDefaults.DEFAULT_MSG_ID_BUGS_ADDRESS,
    val msgStringPrefix: String? = XGettextConfigDefaults.DEFAULT_MSG_STRING_PREFIX,
    val msgStringSuffix: String? = XGettextConfigDefaults.DEFAULT_MSG_STRING_SUFFIX,
    val failIfNoFilesFound: Boolean = XGettextConfigDefaults.DEFAULT_FAIL_IF_NO_FILES_FOUND,
    val useRelativePathsInComment: Boolean = XGettextConfigDefaults.DEFAULT_USE_RELATIVE_PATHS_IN_COMMENTS,
)

/**
 * This function has the class's name, so a call reads like a constructor taking a trailing block,
 * for example XGettextConfig { ... }. When no extension is passed, the builder gets null.
 */
public fun XGettextConfig(
    extension: XGettextExtension? = null,
    builderAction: XGettextConfigBuilder.() -> Unit
) : XGettextConfig {
    // The builder receives the extension before builderAction runs. Any value it takes from the
    // extension can therefore still be overridden by the block.
    val builder = XGettextConfigBuilder(extension)
    // The block runs with the builder as its receiver, so it assigns builder properties directly.
    // An empty block leaves the builder's starting values unchanged.
    builderAction.invoke(builder)
    // build is called only once, after the block returns, so the result reflects the block's final
    // assignments.
    return builder.build()
}

package de.l11n.gettext.plugin.configs

import de.l11n.gettext.nativeparams.CheckType
import de.l11n.gettext.nativeparams.SentenceEndType
import de.l11n.gettext.nativeparams.SourceLang
import de.l11n.gettext.plugin.XGettextExtension
import java.io.File
import java.nio.charset.Charset

/**
 * Every parameter has a default, so callers inside the module name only what differs. Some
 * defaults are literals here and others come from XGettextConfigDefaults. failIfNoFilesFound and
 * useRelativePathsInComment default to true, and all other Boolean flags default to false.
 */
@Suppress("PropertyName")
class XGettextConfig internal constructor(
    val defaultDomain: String = "messages",
    val ignoredFiles: List<File> = XGettextConfigDefaults.DEFAULT_IGNORED_FILES,
    val fileExtensions: List<String> = XGettextConfigDefaults.DEFAULT_FILE_EXTENSIONS,
    val lang: SourceLang = XGettextConfigDefaults.DEFAULT_LANG,
    val fileEncoding: Charset = XGettextConfigDefaults.DEFAULT_FILE_ENCODING,
    val joinExisting: Boolean = false,
    val commentTag: String? = XGettextConfigDefaults.DEFAULT_COMMENT_TAG,
    val extractAllComments: Boolean = false,
    val checkType: CheckType = XGettextConfigDefaults.DEFAULT_CHECK_TYPE,
    val sentenceEndType: SentenceEndType = XGettextConfigDefaults.DEFAULT_SENTENCE_END_TYPE,
    val extractAllStrings: Boolean = false,
    val extraKeyWords: List<String> = XGettextConfigDefaults.DEFAULT_EXTRA_KEY_WORDS,
    val doNotUseDefaultKeyWords: Boolean = false,
    val additionalFlags: List<Triple<String, Int, String>> = emptyList(),
    val underStandAnsiTrigraphs: Boolean = false,
    val itsTool: Boolean = false,
    val itsFile: File? = XGettextConfigDefaults.DEFAULT_ITS_FILE,
    val recognizeQt: Boolean = false,
    val recognizeKde: Boolean = false,
    val recognizeBoost: Boolean = false,
    val debug: Boolean = false,
    val omitHeader: Boolean = false,
    val copyRightHolder: String = "Example Copy Right Holder",
    val omitForeignUser: Boolean = false,
    val packageName: String = "Default package name",
    val packageVersion: String = "0.0.0.0",
    val msgIdBugsAddress: String = "support@example.com",
    val msgStringPrefix: String? = XGettextConfigDefaults.DEFAULT_MSG_STRING_PREFIX,
    val msgStringSuffix: String? = XGettextConfigDefaults.DEFAULT_MSG_STRING_SUFFIX,
    val failIfNoFilesFound: Boolean = true,
    val useRelativePathsInComment: Boolean = true,
)

public fun XGettextConfig(
    extension: XGettextExtension? = null,
    builderAction: XGettextConfigBuilder.() -> Unit
) : XGettextConfig {
    val builder = XGettextConfigBuilder(extension)
    // Runs after the extension's values are copied, so its assignments win.
    builderAction.invoke(builder)
    return builder.build()
}

/*
 * Collects every xgettext setting as a mutable property that starts from XGettextConfigDefaults,
 * lets callers overwrite any of them, and turns the result into an XGettextConfig through build().
 * When an XGettextExtension is given, the init block copies values from the extension's stored
 * configuration into properties with the same name, replacing the defaults before any caller
 * assignment. build() reads the values held at the moment it is called, so later assignments do
 * not reach a config that was already built.
 */
package de.l11n.gettext.plugin.configs

import de.l11n.gettext.nativeparams.CheckType
import de.l11n.gettext.nativeparams.SentenceEndType
import de.l11n.gettext.nativeparams.SourceLang
import de.l11n.gettext.plugin.XGettextExtension
import java.io.File
import java.nio.charset.Charset
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.declaredMemberProperties

/**
 * Passing null, the default, skips the copy in init and leaves every property at its default.
 */
public class XGettextConfigBuilder(extension: XGettextExtension? = null) {

    public var defaultDomain: String = XGettextConfigDefaults.DEFAULT_DOMAIN_NAME

    public var ignoredFiles: List<File> = XGettextConfigDefaults.DEFAULT_IGNORED_FILES

    public var fileExtensions: List<String> = XGettextConfigDefaults.DEFAULT_FILE_EXTENSIONS

    public var lang: SourceLang = XGettextConfigDefaults.DEFAULT_LANG

    public var fileEncoding: Charset = XGettextConfigDefaults.DEFAULT_FILE_ENCODING

    public var joinExisting: Boolean = XGettextConfigDefaults.DEFAULT_JOIN_EXISTING

    public var commentTag: String? = XGettextConfigDefaults.DEFAULT_COMMENT_TAG

    public var extractAllComments: Boolean = XGettextConfigDefaults.DEFAULT_EXTRACT_ALL_COMMENTS

    public var checkType: CheckType = XGettextConfigDefaults.DEFAULT_CHECK_TYPE

    public var sentenceEndType: SentenceEndType = XGettextConfigDefaults.DEFAULT_SENTENCE_END_TYPE

    public var extractAllStrings: Boolean = XGettextConfigDefaults.DEFAULT_EXTRACT_ALL_STRINGS

    public var extraKeyWords: List<String> = XGettextConfigDefaults.DEFAULT_EXTRA_KEY_WORDS

    public var doNotUseDefaultKeyWords: Boolean =
        XGettextConfigDefaults.DEFAULT_DO_NOT_USE_DEFAULT_KEY_WORDS

    /**
     * The only property whose starting value does not come from XGettextConfigDefaults; it starts
     * empty, so no entries exist unless assigned or copied in.
     */
    public var additionalFlags: List<Triple<String, Int, String>> = emptyList()

    public var underStandAnsiTrigraphs: Boolean =
        XGettextConfigDefaults.DEFAULT_UNDERSTAND_ANSI_TRIGRAPHS

    public var itsTool: Boolean = XGettextConfigDefaults.DEFAULT_ITS_TOOL

    public var itsFile: File? = XGettextConfigDefaults.DEFAULT_ITS_FILE

    public var recognizeQt: Boolean = XGettextConfigDefaults.DEFAULT_RECOGNIZE_QT

    public var recognizeKde: Boolean = XGettextConfigDefaults.DEFAULT_RECOGNIZE_KDE

    public var recognizeBoost: Boolean = XGettextConfigDefaults.DEFAULT_RECOGNIZE_BOOST

    public var debug: Boolean = XGettextConfigDefaults.DEFAULT_DEBUG

    public var omitHeader: Boolean = XGettextConfigDefaults.DEFAULT_OMIT_HEADER

    public var copyRightHolder: String = XGettextConfigDefaults.DEFAULT_COPY_RIGHT_HOLDER

    public var omitForeignUser: Boolean = XGettextConfigDefaults.DEFAULT_OMIT_FOREIGN_USER

    public var packageName: String = XGettextConfigDefaults.DEFAULT_PACKAGE_NAME

    public var packageVersion: String = XGettextConfigDefaults.DEFAULT_PACKAGE_VERSION

    public var msgIdBugsAddress: String = XGettextConfigDefaults.DEFAULT_MSG_ID_BUGS_ADDRESS

    public var msgStringPrefix: String? = XGettextConfigDefaults.DEFAULT_MSG_STRING_PREFIX

    public var msgStringSuffix: String? = XGettextConfigDefaults.DEFAULT_MSG_STRING_SUFFIX

    public var failIfNoFilesFound: Boolean =
        XGettextConfigDefaults.DEFAULT_FAIL_IF_NO_FILES_FOUND

    public var useRelativePathsInComment: Boolean =
        XGettextConfigDefaults.DEFAULT_USE_RELATIVE_PATHS_IN_COMMENTS

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block sees
     * the defaults already assigned and overwrites them; placing it above the properties would let
     * the initializers reset the copied values.
     */
    init {
        // Copy every same-named property value from the extension's configuration into this builder.
        extension?.xGettextConfig?.let { config ->
            val src = config.get() ?: return@let
            // Generics are erased at runtime, so filterIsInstance only checks for
            // KMutableProperty1 and every var declared here passes. For each one, the source's own
            // declared properties are scanned for an equal name. Source properties without a
            // counterpart are ignored, and builder properties without one keep their default. For
            // example, a source holding only defaultDomain = "app" changes just defaultDomain.
            // setter.call throws at runtime if a copied value's type does not fit the target
            // property.
            this::class.declaredMemberProperties
                .filterIsInstance<KMutableProperty1<XGettextConfigBuilder, Any>>()
                .forEach { prop ->
                    src::class.declaredMemberProperties
                        .filter { it.name == prop.name }
                        .forEach { prop2 -> prop.setter.call(this, prop2.getter.call(src)) }
                }
        }
    }

    /**
     * Hands each current value to XGettextConfig by name. A property added to the builder must
     * also be listed here, or it never reaches the built config.
     */
    internal fun build() = XGettextConfig(
        defaultDomain = defaultDomain,
        ignoredFiles = ignoredFiles,
        fileExtensions = fileExtensions,
        lang = lang,
        fileEncoding = fileEncoding,
        joinExisting = joinExisting,
        commentTag = commentTag,
        extractAllStrings = extractAllStrings,
        checkType = checkType,
        sentenceEndType = sentenceEndType,
        extractAllComments = extractAllComments,
        extraKeyWords = extraKeyWords,
        doNotUseDefaultKeyWords = doNotUseDefaultKeyWords,
        additionalFlags = additionalFlags,
        underStandAnsiTrigraphs = underStandAnsiTrigraphs,
        itsTool = itsTool,
        itsFile = itsFile,
        recognizeQt = recognizeQt,
        recognizeKde = recognizeKde,
        recognizeBoost = recognizeBoost,
        debug = debug,
        omitHeader = omitHeader,
        copyRightHolder = copyRightHolder,
        omitForeignUser = omitForeignUser,
        packageName = packageName,
        packageVersion = packageVersion,
        msgIdBugsAddress = msgIdBugsAddress,
        msgStringPrefix = msgStringPrefix,
        msgStringSuffix = msgStringSuffix,
        failIfNoFilesFound = failIfNoFilesFound,
        useRelativePathsInComment = useRelativePathsInComment
    )

}

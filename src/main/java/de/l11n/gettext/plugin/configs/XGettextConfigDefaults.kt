/*
 * Holds the starting value for each XGettextConfigBuilder property. The builder's property
 * initializers read these values when an instance is created.
 */
package de.l11n.gettext.plugin.configs

import de.l11n.gettext.nativeparams.CheckType
import de.l11n.gettext.nativeparams.SentenceEndType
import de.l11n.gettext.nativeparams.SourceLang
import java.io.File
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

internal object XGettextConfigDefaults {

    const val DEFAULT_DOMAIN_NAME: String = "messages"

    /**
     * const val only allows primitives and String, so the list, charset and enum defaults are
     * plain val. They are evaluated once, when the object is first accessed.
     */
    val DEFAULT_IGNORED_FILES: List<File> = emptyList()

    val DEFAULT_FILE_EXTENSIONS: List<String> = emptyList()

    val DEFAULT_LANG: SourceLang = SourceLang.RECOGNIZE

    /**
     * Source files are read as US-ASCII unless the builder's fileEncoding is changed.
     */
    val DEFAULT_FILE_ENCODING: Charset = StandardCharsets.US_ASCII

    const val DEFAULT_JOIN_EXISTING: Boolean = false

    /**
     * A const val cannot have a nullable type, so the null defaults are var with a private setter.
     * Nothing in this object reassigns them, so they stay null.
     */
    var DEFAULT_COMMENT_TAG: String? = null
        private set

    const val DEFAULT_EXTRACT_ALL_COMMENTS: Boolean = false

    val DEFAULT_CHECK_TYPE: CheckType = CheckType.NONE

    val DEFAULT_SENTENCE_END_TYPE: SentenceEndType = SentenceEndType.SINGLE_SPACE

    const val DEFAULT_EXTRACT_ALL_STRINGS: Boolean = false

    val DEFAULT_EXTRA_KEY_WORDS: List<String> = emptyList()

    const val DEFAULT_DO_NOT_USE_DEFAULT_KEY_WORDS: Boolean = false

    const val DEFAULT_UNDERSTAND_ANSI_TRIGRAPHS: Boolean = false

    const val DEFAULT_ITS_TOOL: Boolean = false

    var DEFAULT_ITS_FILE: File? = null
        private set

    const val DEFAULT_RECOGNIZE_QT: Boolean = false

    const val DEFAULT_RECOGNIZE_KDE: Boolean = false

    const val DEFAULT_RECOGNIZE_BOOST: Boolean = false

    const val DEFAULT_DEBUG: Boolean = false

    const val DEFAULT_OMIT_HEADER: Boolean = false

    const val DEFAULT_COPY_RIGHT_HOLDER: String = "Example Copy Right Holder"

    const val DEFAULT_OMIT_FOREIGN_USER: Boolean = false

    const val DEFAULT_PACKAGE_NAME: String = "Default package name"

    const val DEFAULT_PACKAGE_VERSION: String = "0.0.0.0"

    const val DEFAULT_MSG_ID_BUGS_ADDRESS: String = "support@example.com"

    var DEFAULT_MSG_STRING_PREFIX: String? = null
        private set

    var DEFAULT_MSG_STRING_SUFFIX: String? = null
        private set

    /**
     * This and DEFAULT_USE_RELATIVE_PATHS_IN_COMMENTS are the only Boolean defaults here that
     * start as true.
     */
    const val DEFAULT_FAIL_IF_NO_FILES_FOUND: Boolean = true

    const val DEFAULT_USE_RELATIVE_PATHS_IN_COMMENTS: Boolean = true

}

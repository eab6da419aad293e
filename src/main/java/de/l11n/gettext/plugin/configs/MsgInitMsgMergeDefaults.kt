/*
 * Gives the builder's starting values: every flag is false and there is no backup suffix.
 */
package de.l11n.gettext.plugin.configs

@Suppress("MemberVisibilityCanBePrivate")
object MsgInitMsgMergeDefaults {
    const val DEFAULT_BACKUP_PO_FILE = false
    val DEFAULT_BACKUP_SUFFIX: String? = null
    const val DEFAULT_NO_FUZZY_MATCHING = false
    const val DEFAULT_KEEP_PREVIOUS_MSG_IDS = false
}

package de.l11n.gettext.plugin.configs

/**
 * Configuration for the msginit and msgmerge tasks, which initialise or update po files from a pot file.
 */
class MsgInitMsgMergeConfig(
  /**
   * --backup[=BACKUP], make a backup of the po file. Defaults to false.
   */
  val backupPoFile: Boolean = MsgInitMsgMergeDefaults.DEFAULT_BACKUP_PO_FILE,

  /**
   * Suffix for the backup of the po file.
   */
  val backupSuffix: String? = MsgInitMsgMergeDefaults.DEFAULT_BACKUP_SUFFIX,

  /**
   * --no-fuzzy-matching, do not use fuzzy matching. Defaults to false.
   */
  val noFuzzyMatching: Boolean = MsgInitMsgMergeDefaults.DEFAULT_NO_FUZZY_MATCHING,

  /**
   * --previous, keep previous msgids of translated messages. Defaults to false.
   */
  val keepPreviousMsgIds: Boolean = MsgInitMsgMergeDefaults.DEFAULT_KEEP_PREVIOUS_MSG_IDS
)

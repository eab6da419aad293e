package de.l11n.gettext.plugin.configs

import de.l11n.gettext.plugin.XGettextExtension

/**
 * Configuration for the msginit and msgmerge tasks, which initialise or update po files from a pot file.
 */
class MsgInitMsgMergeConfig internal constructor(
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

/**
 * The extension values are copied in before builderAction runs, so the block's assignments win. A
 * null extension or config keeps the defaults.
 */
fun MsgInitMsgMergeConfig(
    // the extension is given here to merge in any given default configurations from the extension
    extension: XGettextExtension? = null,
    builderAction: MsgInitMsgMergeConfigBuilder.() -> Unit
) = MsgInitMsgMergeConfigBuilder(extension).apply(builderAction).build()

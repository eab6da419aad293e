package de.l11n.gettext.plugin.configs

import de.l11n.gettext.plugin.XGettextExtension

class MsgInitMsgMergeConfig internal constructor(
    val backupPoFile: Boolean,
    val backupSuffix: String?,
    val noFuzzyMatching: Boolean,
    val keepPreviousMsgIds: Boolean,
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

/*
 * Collects four options as mutable properties that start from MsgInitMsgMergeDefaults. If an
 * extension is given, init then replaces them with the extension's stored config values. Callers
 * may change them further before build copies them into a MsgInitMsgMergeConfig.
 */
package de.l11n.gettext.plugin.configs

import de.l11n.gettext.plugin.XGettextExtension
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.declaredMemberProperties

@Suppress("PropertyName")
class MsgInitMsgMergeConfigBuilder internal constructor(
    extension: XGettextExtension?
) {
    var backupPoFile = MsgInitMsgMergeDefaults.DEFAULT_BACKUP_PO_FILE
    var backupSuffix = MsgInitMsgMergeDefaults.DEFAULT_BACKUP_SUFFIX
    var noFuzzyMatching = MsgInitMsgMergeDefaults.DEFAULT_NO_FUZZY_MATCHING
    var keepPreviousMsgIds = MsgInitMsgMergeDefaults.DEFAULT_KEEP_PREVIOUS_MSG_IDS

    init {
        // Use the extension's config, if any, as the starting values of this builder.
        extension?.msgInitMsgMergeConfig?.get()?.run {
            // Values are matched by name only. Each var of this builder takes the value of the
            // config's declared property with that name, and a var with no match keeps its
            // default.
            this@MsgInitMsgMergeConfigBuilder::class.declaredMemberProperties
                .filterIsInstance<KMutableProperty1<*, *>>()
                .forEach { setTarget ->
                    // copy the value of the equally named property of the config into this builder
                    this::class.declaredMemberProperties
                        .filter { it.name == setTarget.name }
                        .forEach { getSource ->
                            setTarget.setter.call(this@MsgInitMsgMergeConfigBuilder, getSource.getter.call(this))
                        }
                }

        }
    }

    /**
     * The properties are read when build is called, so changes made after init are what the config
     * receives.
     */
    internal fun build(): MsgInitMsgMergeConfig = MsgInitMsgMergeConfig(
        backupPoFile = backupPoFile,
        backupSuffix = backupSuffix,
        noFuzzyMatching = noFuzzyMatching,
        keepPreviousMsgIds = keepPreviousMsgIds
    )
}

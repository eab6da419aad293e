package de.l11n.gettext.plugin.configs

import de.l11n.gettext.plugin.XGettextExtension
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.declaredMemberProperties

/**
 * This builder for [XGettextMsgInitMsgMergeSharedConfig] reads the values already present in the
 * `xGettextMsgInitMsgMergeSharedConfig` property of the [XGettextExtension]. All properties of this
 * configuration are available in the building process to allow to change values.
 */
class XGettextMsgInitMsgMergeSharedConfigBuilder internal constructor(extension: XGettextExtension? = null) {
    var propertiesOutput = XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_PROPERTIES_OUTPUT
    var stringTableOutput = XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_STRING_TABLE_OUTPUT
    var strict = XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_STRICT
    var width = XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_WIDTH
    var noWrap = XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_NO_WRAP
    var sorting = XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_SORTING
    var forcePo = XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_FORCE_PO
    var useCEscape = XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_USE_C_ESCAPE
    var color = XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_COLOR
    var colorStyle = XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_COLOR_FILE
    var indent = XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_INDENT
    var addLocation = XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_ADD_LOCATION

    /**
     * This whole block is skipped when the extension is null or holds no shared config.
     */
    init {
        // copy every matching property of the configured shared config into this builder
        extension?.xGettextMsgInitMsgMergeSharedConfig?.get()?.apply {
            // Only mutable builder properties that have a declared config property of the same
            // name are copied. If a field is renamed in one class but not the other, nothing
            // fails; that field silently keeps its default.
            this@XGettextMsgInitMsgMergeSharedConfigBuilder::class.declaredMemberProperties
                .mapNotNull { it as? KMutableProperty1<*, *> }
                .forEach { prop ->
                    this::class.declaredMemberProperties
                        .filter { it.name == prop.name }
                        .forEach { prop2 ->
                            prop.setter.call(this@XGettextMsgInitMsgMergeSharedConfigBuilder, prop2.getter.call(this))
                        }
                }
        }
    }

    /**
     * Arguments are positional and must follow the constructor's parameter order. Swapping two
     * Boolean fields would still compile.
     */
    internal fun build() =
        XGettextMsgInitMsgMergeSharedConfig(
            propertiesOutput, stringTableOutput, strict, width,
            noWrap, sorting, forcePo, useCEscape, color, colorStyle, indent, addLocation
        )
}

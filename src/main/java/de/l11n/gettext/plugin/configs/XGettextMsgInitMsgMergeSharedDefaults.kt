package de.l11n.gettext.plugin.configs

import de.l11n.gettext.nativeparams.ColorType
import de.l11n.gettext.nativeparams.Sorting
import java.io.File

/**
 * This object holds all defaults for all CLI parameters that are shared between the `msginit`
 * and `msgmerge` commands.
 *
 * @see XGettextMsgInitMsgMergeSharedConfig
 */
internal object XGettextMsgInitMsgMergeSharedDefaults {
    /**
     * Default for [XGettextMsgInitMsgMergeSharedConfig.propertiesOutput]
     */
    const val DEFAULT_PROPERTIES_OUTPUT = false
    /**
     * Default for [XGettextMsgInitMsgMergeSharedConfig.stringTableOutput]
     */
    const val DEFAULT_STRING_TABLE_OUTPUT = false
    /**
     * Default for [XGettextMsgInitMsgMergeSharedConfig.strict]
     */
    const val DEFAULT_STRICT = false
    /**
     * Default for [XGettextMsgInitMsgMergeSharedConfig.width]
     */
    const val DEFAULT_WIDTH = 0
    /**
     * Default for [XGettextMsgInitMsgMergeSharedConfig.noWrap]
     */
    const val DEFAULT_NO_WRAP = false
    /**
     * Default for [XGettextMsgInitMsgMergeSharedConfig.sorting]
     */
    val DEFAULT_SORTING = Sorting.NONE
    /**
     * Default for [XGettextMsgInitMsgMergeSharedConfig.forcePo]
     */
    const val DEFAULT_FORCE_PO = false
    /**
     * Default for [XGettextMsgInitMsgMergeSharedConfig.useCEscape]
     */
    const val DEFAULT_USE_C_ESCAPE = false
    /**
     * Default for [XGettextMsgInitMsgMergeSharedConfig.color]
     */
    val DEFAULT_COLOR = ColorType.NEVER
    /**
     * Default for [XGettextMsgInitMsgMergeSharedConfig.colorStyle]
     */
    var DEFAULT_COLOR_FILE: File? = null
        /**
         * A nullable File cannot be a const val. The private setter keeps this default read-only
         * outside this object, and nothing here assigns it, so colorStyle stays null unless it is
         * set in a builder or the extension.
         */
        private set
    /**
     * Default for [XGettextMsgInitMsgMergeSharedConfig.indent]
     */
    const val DEFAULT_INDENT = false
    /**
     * Default for [XGettextMsgInitMsgMergeSharedConfig.addLocation]
     */
    const val DEFAULT_ADD_LOCATION = true
}

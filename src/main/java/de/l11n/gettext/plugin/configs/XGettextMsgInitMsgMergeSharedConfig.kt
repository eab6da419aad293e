package de.l11n.gettext.plugin.configs

import de.l11n.gettext.nativeparams.ColorType
import de.l11n.gettext.nativeparams.Sorting
import de.l11n.gettext.plugin.XGettextExtension
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_ADD_LOCATION
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_COLOR
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_COLOR_FILE
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_FORCE_PO
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_INDENT
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_NO_WRAP
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_PROPERTIES_OUTPUT
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_SORTING
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_STRICT
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_STRING_TABLE_OUTPUT
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_USE_C_ESCAPE
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedDefaults.DEFAULT_WIDTH
import java.io.File

/**
 * This class contains all CLI parameters that are shared between the `msginit` and
 * `msgmerge` commands. Use [XGettextMsgInitMsgMergeSharedConfig] or the [XGettextMsgInitMsgMergeSharedConfigBuilder]
 * to configure them.
 *
 * @property propertiesOutput equivalent to `--properties-output`
 * @property stringTableOutput equivalent to `--stringtable-output`
 * @property strict equivalent to `--strict`
 * @property width equivalent to `--width`
 * @property noWrap equivalent to `--no-wrap`
 * @property sorting equivalent to `--sort-output` and `--sort-by-file`
 * @property forcePo equivalent to `--force-po`
 * @property useCEscape equivalent to `--use-c-escape`
 * @property color equivalent to `--color`
 * @property colorStyle equivalent to `--style`
 * @property indent equivalent to `--indent`
 * @property addLocation equivalent to `--no-location`
 */
@Suppress("CanBeParameter")
class XGettextMsgInitMsgMergeSharedConfig internal constructor(
    internal val propertiesOutput: Boolean = DEFAULT_PROPERTIES_OUTPUT,
    internal val stringTableOutput: Boolean = DEFAULT_STRING_TABLE_OUTPUT,
    internal val strict: Boolean = DEFAULT_STRICT,
    internal val width: Int = DEFAULT_WIDTH,
    internal val noWrap: Boolean = DEFAULT_NO_WRAP,
    internal val sorting: Sorting = DEFAULT_SORTING,
    internal val forcePo: Boolean = DEFAULT_FORCE_PO,
    internal val useCEscape: Boolean = DEFAULT_USE_C_ESCAPE,
    internal val color: ColorType = DEFAULT_COLOR,
    internal val colorStyle: File? = DEFAULT_COLOR_FILE,
    internal val indent: Boolean = DEFAULT_INDENT,
    internal val addLocation: Boolean = DEFAULT_ADD_LOCATION)

/**
 * Creates a [XGettextMsgInitMsgMergeSharedConfig] by applying [builderAction] to a
 * [XGettextMsgInitMsgMergeSharedConfigBuilder] that is initialised from [extension].
 */
fun XGettextMsgInitMsgMergeSharedConfig(
    extension: XGettextExtension? = null,
    builderAction: XGettextMsgInitMsgMergeSharedConfigBuilder.() -> Unit
): XGettextMsgInitMsgMergeSharedConfig {
    /**
     * The constructor is internal, so outside this module this function is the way to create a
     * config. The builder starts from the defaults and then copies any values already set in the
     * extension; with a null extension only the defaults apply.
     */
    val builder = XGettextMsgInitMsgMergeSharedConfigBuilder(extension)
    /**
     * This runs after the extension values were copied, so anything assigned in builderAction
     * overrides them. Fields it leaves untouched keep the copied or default value.
     */
    builder.builderAction()
    /**
     * The builder never leaves this function, so the returned config cannot be changed through it
     * afterwards.
     */
    return builder.build()
}

package de.l11n.gettext.plugin.configs

import de.l11n.gettext.nativeparams.Endianness
import de.l11n.gettext.nativeparams.msgfmt.MsgFmtOutputMode
import de.l11n.gettext.plugin.XGettextExtension
import org.gradle.api.Project

/**
 * Immutable result of the msgfmt configuration; every value is fixed at construction. Defaults
 * come from MsgFmtConfigDefaults, which MsgFmtConfigBuilder also uses, so both start from the same
 * values. `outputModes` is a function of `Project` rather than a list, so modes that need a
 * project, such as BasicOutputFileMode, are created per project when the function is called. A new
 * constructor parameter also needs a matching builder `var` and an argument in `build()`, or the
 * DSL cannot set it.
 */
class MsgFmtConfig(
  /**
   * --check-format, enables C format string consistency checking. Defaults to `false`
   */
  val checkFormat: Boolean = MsgFmtConfigDefaults.DEFAULT_CHECK_FORMAT,

  /**
   * --check-header, enables TP-Robot metadata checking. Defaults to `false`
   */
  val checkHeader: Boolean = MsgFmtConfigDefaults.DEFAULT_CHECK_HEADER,

  /**
   * --check-domain, enables domain directory checking at runtime. Defaults to `false`
   */
  val checkDomain: Boolean = MsgFmtConfigDefaults.DEFAULT_CHECK_DOMAIN,

  /**
   * --check-compatibility. Defaults to `false`
   */
  val checkCompatibility: Boolean = MsgFmtConfigDefaults.DEFAULT_CHECK_COMPATIBILITY,

  /**
   * --check-accelerators[=CHAR], checks if the accelerator character is present in the msgid and this occurrence is
   * present in the translated string.
   *
   * On Windows “&” introduces an accelerator. To insert a literal "&", the convention is to write "&&" in the msgid. In
   * this case, issue a diagnostic if the translation contains more than one occurrence of "&&", or if it contains "&"
   * characters which are discarded by the display process.
   *
   * @param accelerator CHAR is the keyboard accelerator character (preceded by ampersand) that translators should insert
   *    into strings to introduce a keyboard-usable shortcut for GUI button or menu labels. If omitted, this value
   *    defaults to `&`
   */
  val checkAccelerators: Char? = MsgFmtConfigDefaults.DEFAULT_CHECK_ACCELERATORS,

  /**
   * --no-convert, disables charset conversion of output file to current locale. Defaults to `false`
   */
  val noConvert: Boolean = MsgFmtConfigDefaults.DEFAULT_NO_CONVERT,

  /**
   * --no-redundancy, disables consistency checking between translations. Defaults to `false`
   */
  val noRedundancy: Boolean = MsgFmtConfigDefaults.DEFAULT_NO_REDUNDANCY,

  /**
   * -a [N],--alignment[=N], align strings to N bytes (default: 1).
   */
  val alignment: Int = MsgFmtConfigDefaults.DEFAULT_ALIGNMENT,

  /**
   * --endianness={big|little}, sets the byte endianness of the machine for which the .mo file is being
   * generated. Defaults to the platform default.
   */
  val endianness: Endianness = MsgFmtConfigDefaults.DEFAULT_ENDIANNESS,

  /**
   * --no-hash, disables the generation of the hash table for use with gettext methods. Defaults to `false`
   */
  val noHash: Boolean = MsgFmtConfigDefaults.DEFAULT_NO_HASH,

  /**
   * The list of output modes msgfmt will use for creation of the output files. Defaults to
   * `[MsgFmtConfigDefaults.DEFAULT_MSG_FMT_OUTPUT_MODES]` (currently only basic: standard .mo output)
   */
  val outputModes: (Project) -> List<MsgFmtOutputMode> = MsgFmtConfigDefaults.DEFAULT_MSG_FMT_OUTPUT_MODES,

  /**
   * -f or --use-fuzzy, includes fuzzy translations in .mo file output. Defaults to `false`
   */
  val msgFmtUseFuzzy: Boolean = MsgFmtConfigDefaults.DEFAULT_MSG_FMT_USE_FUZZY
)

/**
 * Creates a new [MsgFmtConfig] using the DSL pattern. The values of the extension's global msgfmt config are used as
 * a base and can be changed within the builder block.
 *
 * Use it like this:
 * ```kotlin
 * val config = MsgFmtConfig {
 *   noHash = true
 * }
 * ```
 */
fun MsgFmtConfig(
  extension: XGettextExtension? = null,
  builderAction: MsgFmtConfigBuilder.() -> Unit
): MsgFmtConfig = MsgFmtConfigBuilder(extension).apply(builderAction).build()

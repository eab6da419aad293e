package de.l11n.gettext.plugin.configs

import de.l11n.gettext.nativeparams.Endianness
import de.l11n.gettext.nativeparams.msgfmt.MsgFmtOutputMode
import de.l11n.gettext.plugin.XGettextExtension
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.declaredMemberProperties
import org.gradle.api.Project

/**
 * The msgfmt tool is used to format .po files into .mo
 */
class MsgFmtConfigBuilder(extension: XGettextExtension?) {

  /**
   * --check-format, enables C format string consistency checking
   */
  var checkFormat: Boolean = MsgFmtConfigDefaults.DEFAULT_CHECK_FORMAT

  /**
   * --check-header, enables TP-Robot metadata checking
   */
  var checkHeader: Boolean = MsgFmtConfigDefaults.DEFAULT_CHECK_HEADER

  /**
   * --check-domain, enables domain directory checking at runtime
   */
  var checkDomain: Boolean = MsgFmtConfigDefaults.DEFAULT_CHECK_DOMAIN

  /**
   * --check-compatibility
   */
  var checkCompatibility: Boolean = MsgFmtConfigDefaults.DEFAULT_CHECK_COMPATIBILITY

  /**
   * --check-accelerators[=CHAR], checks if the accelerator character is present in the msgid and this occurrence is
   * present in the translated string.
   *
   * On Windows “&” introduces an accelerator. To insert a literal "&", the convention is to write "&&" in the msgid.
   * In this case, issue a diagnostic if the translation contains more than one occurrence of "&&", or if it contains
   * "&" characters which are discarded by the display process.
   *
   * @param accelerator CHAR is the keyboard accelerator character (preceded by ampersand) that translators should insert
   *    into strings to introduce a keyboard-usable shortcut for GUI button or menu labels. If omitted, this value
   *    defaults to `&`
   */
  var checkAccelerators: Char? = MsgFmtConfigDefaults.DEFAULT_CHECK_ACCELERATORS

  /**
   * --no-convert, disables charset conversion of output file to current locale
   */
  var noConvert: Boolean = MsgFmtConfigDefaults.DEFAULT_NO_CONVERT

  /**
   * --no-redundancy, disables consistency checking between translations
   */
  var noRedundancy: Boolean = MsgFmtConfigDefaults.DEFAULT_NO_REDUNDANCY

  /**
   * -a [N],--alignment[=N], align strings to N bytes (default: 1).
   */
  var alignment: Int = MsgFmtConfigDefaults.DEFAULT_ALIGNMENT

  /**
   * --endianness={big|little}, sets the byte endianness of the machine for which the .mo file is being generated.
   * Defaults to the platform default.
   */
  var endianness: Endianness = MsgFmtConfigDefaults.DEFAULT_ENDIANNESS

  /**
   * --no-hash, disables the generation of the hash table for use with gettext methods.
   */
  var noHash: Boolean = MsgFmtConfigDefaults.DEFAULT_NO_HASH

  /**
   * -f or --use-fuzzy, includes fuzzy translations in .mo file output. Defaults to `false`
   */
  var msgFmtUseFuzzy: Boolean = MsgFmtConfigDefaults.DEFAULT_MSG_FMT_USE_FUZZY

  /**
   * The output modes msgfmt uses to create the output files
   */
  var outputModes: (Project) -> List<MsgFmtOutputMode> = MsgFmtConfigDefaults.DEFAULT_MSG_FMT_OUTPUT_MODES

  /**
   * Declared after all property initializers, and Kotlin runs initializers and init blocks in
   * declaration order, so the copied global values replace the defaults; moving this block above
   * the `var`s would let the defaults overwrite them. Only mutable builder properties with a
   * same-named property on MsgFmtConfig are copied; a renamed property silently keeps its default.
   * With a null extension the builder keeps the MsgFmtConfigDefaults values.
   */
  init {
    // Takes over the values of the extension's global msgfmt config as a base for this builder
    extension?.msgFmtConfig?.get()?.also { originalEntity ->
      this::class.declaredMemberProperties
        .mapNotNull { it as? KMutableProperty1<*, *> }
        .forEach { builderProp ->
          originalEntity::class.declaredMemberProperties
            .filter { it.name == builderProp.name }
            .forEach { originalProp ->
              val valueOriginal = originalProp.getter.call(originalEntity)
              // Values are assigned by reference, so the `outputModes` function is shared with the
              // global config. A type mismatch between the two same-named properties throws here
              // at runtime instead of failing at compile time.
              builderProp.setter.call(this, valueOriginal)
            }
        }
    }
  }

  /**
   * Runs after the DSL block, so precedence is defaults, then the extension's global config, then
   * the builder block. Named arguments keep this call correct if constructor parameters are
   * reordered.
   */
  internal fun build(): MsgFmtConfig = MsgFmtConfig(
    checkFormat = checkFormat,
    checkHeader = checkHeader,
    checkDomain = checkDomain,
    checkCompatibility = checkCompatibility,
    checkAccelerators = checkAccelerators,
    noConvert = noConvert,
    noRedundancy = noRedundancy,
    alignment = alignment,
    endianness = endianness,
    noHash = noHash,
    outputModes = outputModes,
    msgFmtUseFuzzy = msgFmtUseFuzzy
  )
}

package de.l11n.gettext.plugin.configs

import de.l11n.gettext.nativeparams.Endianness
import de.l11n.gettext.nativeparams.msgfmt.BasicOutputFileMode
import de.l11n.gettext.nativeparams.msgfmt.MsgFmtOutputMode
import org.gradle.api.Project

/**
 * Default values for the msgfmt
 */
internal object MsgFmtConfigDefaults {

  /**
   * Default values for the msgfmt compile process (all possible config for this option type). Currently only basic
   * (standard .mo)
   */
  val DEFAULT_MSG_FMT_OUTPUT_MODES: (Project) -> List<MsgFmtOutputMode> = { project ->
    listOf(
      BasicOutputFileMode(project)
    )
  }

  /**
   * Default value for checking the printf-style format-string
   * @see [MsgFmtConfig.checkFormat]
   */
  const val DEFAULT_CHECK_FORMAT: Boolean = false

  /**
   * Default value for checking the TP-ROBOT header
   * @see [MsgFmtConfig.checkHeader]
   */
  const val DEFAULT_CHECK_HEADER: Boolean = false

  /**
   * Default value for checking the domain directory at runtime
   * @see [MsgFmtConfig.checkDomain]
   */
  const val DEFAULT_CHECK_DOMAIN: Boolean = false

  /**
   * Default value for the compatibility check
   * @see [MsgFmtConfig.checkCompatibility]
   */
  const val DEFAULT_CHECK_COMPATIBILITY: Boolean = false

  /**
   * Default value for a windows-styled UI accelerator for menu, etc (e.g. `&`).
   * `null` disables this feature.
   * @see [MsgFmtConfig.checkAccelerators]
   */
  var DEFAULT_CHECK_ACCELERATORS: Char? = null
    /**
     * Cannot be `const` because a nullable `Char?` is not a compile-time constant type. The
     * private setter keeps it read-only outside this object, so code elsewhere cannot change the
     * default seen by every new config and builder.
     */
    private set

  /**
   * Default value for using fuzzy strings in .mo format. False to exclude fuzzy strings from the compiled output.
   * @see [MsgFmtConfig.msgFmtUseFuzzy]
   */
  const val DEFAULT_MSG_FMT_USE_FUZZY: Boolean = false

  /**
   * Default value for disabling the charset conversion. Defaults to `false`.
   * @see [MsgFmtConfig.noConvert]
   */
  const val DEFAULT_NO_CONVERT: Boolean = false

  /**
   * Default value for disabling the consistency check between translations. Defaults to `false`.
   * @see [MsgFmtConfig.noRedundancy]
   */
  const val DEFAULT_NO_REDUNDANCY: Boolean = false

  /**
   * Default value for the strings alignment settings.
   * @see [MsgFmtConfig.alignment]
   */
  const val DEFAULT_ALIGNMENT: Int = 1

  /**
   * Default value for the endianness of the output file. Defaults is the current platform endianness.
   * @see [MsgFmtConfig.endianness]
   */
  val DEFAULT_ENDIANNESS: Endianness = Endianness.PLATFORM_DEFAULT

  /**
   * Default value for disabling the hash table for gettext lookups.
   * @see [MsgFmtConfig.noHash]
   */
  const val DEFAULT_NO_HASH: Boolean = false
}

@file:JvmName("MsgFmtConfigKt")

package de.l11n.gettext.plugin.configs

import de.l11n.gettext.plugin.XGettextExtension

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

package de.l11n.gettext.plugin.configs

import de.l11n.gettext.plugin.XGettextExtension

public fun XGettextConfig(
    extension: XGettextExtension? = null,
    builderAction: XGettextConfigBuilder.() -> Unit
) : XGettextConfig {
    val builder = XGettextConfigBuilder(extension)
    // Runs after the extension's values are copied, so its assignments win.
    builderAction.invoke(builder)
    return builder.build()
}

/*
 * Turns color modes into options via the lowercased name, e.g. HTML gives `--color=html`.
 */
package de.l11n.gettext.nativeparams

import java.util.Locale

/**
 * The color parameters as enum.
 */
enum class ColorType : CmdParameterized {

    ALWAYS {
        // ALWAYS emits the bare `--color` flag.
        override val cmdString: String
            get() = "--color"
    },
    NEVER,
    AUTO,
    HTML;

    override val cmdString: String
        get() = "--color=${name.lowercase(Locale.ROOT)}"
}

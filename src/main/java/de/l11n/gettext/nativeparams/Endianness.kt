package de.l11n.gettext.nativeparams

import java.util.Locale

/**
 * The endianness for the output of gettext.
 */
enum class Endianness : CmdParameterized {
    /**
     * PLATFORM_DEFAULT emits no flag, while BIG gives --endianness=big.
     */
    BIG, LITTLE, PLATFORM_DEFAULT {
        override val cmdString: String
            get() = ""
    };

    override val cmdString: String
        get() = "--endianness=${name.lowercase(Locale.ROOT)}"
}

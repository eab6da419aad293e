/*
 * Maps gettext check types to `--check=<name>` options, e.g. SPACE_ELLIPSIS gives
 * `--check=space-ellipsis`.
 */
package de.l11n.gettext.nativeparams

/**
 * The check types for gettext.
 */
enum class CheckType(private val cmdName: String) : CmdParameterized {
    ELLIPSIS_UNICODE("ellipsis-unicode"),
    SPACE_ELLIPSIS("space-ellipsis"),
    QUOTE_UNICODE("quote-unicode"),
    BULLET_UNICODE("bullet-unicode"),
    /**
     * Overrides the getter, so NONE adds no option.
     */
    NONE("") {
        override val cmdString: String
            get() = ""
    };

    override val cmdString: String
        get() = "--check=$cmdName"
}

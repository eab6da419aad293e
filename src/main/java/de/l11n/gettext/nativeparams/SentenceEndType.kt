package de.l11n.gettext.nativeparams

/**
 * The sentence end types for gettext.
 */
enum class SentenceEndType(private val cmdName: String) : CmdParameterized {
    /**
     * For example, DOUBLE_SPACE gives --sentence-end=double-space.
     */
    SINGLE_SPACE("single-space"),
    DOUBLE_SPACE("double-space");

    override val cmdString: String
        get() = "--sentence-end=$cmdName"
}

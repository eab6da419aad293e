package de.l11n.gettext.nativeparams

/**
 * The sorting types for gettext.
 * None means sorting is disabled, sort means sorted internally by key and
 * sort by file sorts by the origin file.
 */
enum class Sorting {
    /**
     * Unlike the other enums, this one has no cmdString.
     */
    NONE, SORT, SORT_BY_FILE
}

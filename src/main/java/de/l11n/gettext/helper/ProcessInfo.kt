package de.l11n.gettext.helper

/**
 * Contains info for [executeProcess]es such as the [ProcessBuilder] and a flag to mark
 * if 0 total translations should be tolerated.
 */
data class ProcessInfo(
    val pb: ProcessBuilder,
    val tolerateZeroMissingTranslations: Boolean = false)

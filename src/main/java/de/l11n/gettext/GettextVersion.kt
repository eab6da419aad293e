package de.l11n.gettext

import de.l11n.gettext.exceptions.MissingVersionGettextException

/**
 * Gettexts version data, as defined in this plugin.
 * As this plugin cannot be compatible with all future version ot Gettext, every
 * version of Gettext has to be assigned to a constant. This so the plugin is able to use a different
 * command-line commands.
 */
@Suppress("EnumEntryName")
enum class GettextVersion(private val major: Int, private val minor: Int, private val patch: Int? = null) {
    /**
     * Means, that the version of the installed gettext is lower than the defined.
     * This error should be used, if the plugin is too new
     */
    LOWER(Int.MIN_VALUE, Int.MIN_VALUE),
    VERSION_0_21(0, 21),
    VERSION_0_21_1(0, 21, 1),
    VERSION_0_22(0, 22),

    /**
     * Means, that the version of the installed gettext is greater than the defined.
     * This error should be used, if the plugin is too old
     */
    GREATER(Int.MAX_VALUE, Int.MAX_VALUE)
    ;

    companion object {
        /**
         * These bounds must be moved when entries are added. Otherwise a newly listed version
         * above 0.22 still resolves to GREATER.
         */
        private val LOWEST_DEFINED = VERSION_0_21
        private val GREATEST_DEFINED = VERSION_0_22

        fun resolveByString(versionOutput: String): GettextVersion {
            // Matches output such as "xgettext (GNU gettext-tools) 0.22" or "... 0.21.1". The
            // patch part is optional, so "0.22" gives a null patch.
            val regex = Regex("(\\(GNU gettext-.*\\))\\W(?<major>[0-9]+)\\.(?<minor>[0-9]+)(\\.(?<patch>[0-9]+))?")
            val groupResult = regex.find(versionOutput) ?: throw IllegalArgumentException("regular expression did not match to string output. Please provide output from \"<PathToBinary> --version\"")

            val major: Int
            val minor: Int
            var patch: Int? = null
            try {
                // Major and minor are required groups in the pattern, so after a match they are
                // never null.
                major = groupResult.groups["major"]!!.value.toInt()
                minor = groupResult.groups["minor"]!!.value.toInt()
                patch = groupResult.groups["patch"]?.value?.toInt()
            } catch (ex: NumberFormatException) {
                // The pattern only admits digits, so this is reached only when a number overflows
                // Int.
                throw Exception("did not find numbers to parse. Could not read version")
            }

            if (major < LOWEST_DEFINED.major) {
                return LOWER
            }
            if (major == LOWEST_DEFINED.major) {
                // Neither bound entry has a patch, so this test comes down to minor alone. For
                // example, 0.20.2 gives LOWER and 1.0 gives GREATER.
                if (minor < LOWEST_DEFINED.minor && !(LOWEST_DEFINED.patch?.let { lowestPatch -> patch?.let { it < lowestPatch } == false } ?: false)) {
                    return LOWER
                }
            }
            if (major > GREATEST_DEFINED.major) {
                return GREATER
            }
            if (major == GREATEST_DEFINED.major) {
                if (minor > GREATEST_DEFINED.minor && !(GREATEST_DEFINED.patch?.let { greatestPatch -> patch?.let { it > greatestPatch } == false } ?: false)) {
                    return GREATER
                }
            }

            // The match is exact on patch too. So 0.22.1 or 0.21.2 are inside the range but
            // unlisted, and they throw.
            return GettextVersion.entries
                .filter { it != LOWER && it != GREATER }
                .firstOrNull {
                    it.major == major && it.minor == minor && it.patch == patch
                } ?: throw MissingVersionGettextException()
        }
    }
}

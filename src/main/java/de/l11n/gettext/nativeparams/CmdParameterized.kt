package de.l11n.gettext.nativeparams

/**
 * Allows classes of this plugin that represent enums of gettext to return their cmd parameters.
 */
interface CmdParameterized {

    /**
     * Return only the actual command parameter enum part that is in the cmd or the empty string
     * if neither should to be placed within the cmd.
     */
    val cmdString: String
}

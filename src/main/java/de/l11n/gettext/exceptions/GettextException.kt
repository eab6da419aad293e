package de.l11n.gettext.exceptions

/**
 * Every Exception this Plugin uses is related to this Exception
 */
sealed class GettextException(message: String) : Exception(message)

/*
 * Reports missing translations, passing the caller's message through unchanged.
 */
package de.l11n.gettext.exceptions

class MissingTranslationsException(message: String) : GettextException(message)

/*
 * Reports an unresolved binary file, quoting the given file name.
 */
package de.l11n.gettext.exceptions

class MissingBinaryGettextException(fileName: String) : GettextException("could not resolve binary file \"$fileName\"")

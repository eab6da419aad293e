/*
 * Thrown when a parsed gettext version matches no defined constant.
 */
package de.l11n.gettext.exceptions

class MissingVersionGettextException : GettextException("the version to parse is not defined. Please contact the developer")

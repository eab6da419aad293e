/*
 * Reports a missing executor of the given class, suggesting misconfiguration or an unsupported OS.
 */
package de.l11n.gettext.exceptions

import de.l11n.gettext.executor.Executor
import kotlin.reflect.KClass

class MissingExecutorGettextException(clazz: KClass<out Executor>) : GettextException("Executor of class \"$clazz\" is missing. Wrong configuration or not supported os?")

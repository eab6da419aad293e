package de.l11n.gettext.helper

import de.l11n.gettext.plugin.XGettextExtension
import java.io.IOException
import java.util.Locale
import java.util.concurrent.FutureTask
import kotlin.reflect.KClass

/**
 * Executes the [ProcessBuilder]s of [pi] and waits for their executions.
 *
 * The execution will wait for the specified time out and "destroyForcibly" the process if the timeout is reached.
 * Note that even if you declare that blank [errorString]s are allowed the gettext utilities may write warnings and
 * informational messages like "File processed" to it.
 *
 * If [outputStringConsumer] is specified it will run if no error is detected or tolerated.
 *
 * To provide your own error check specify [errorStringConsumerFunc].
 * However if it returns `false` and the output contains the word `error` the execution will be aborted. When this
 * function returns `false` and the output does not include an error than [outputStringConsumer] if specified
 * will be invoked.
 *
 * If the detected `error` is wrong use [attachErrorString] to attach the error output to the thrown exception
 * that will inform the reference docs can be checked for error
 * (at https://www.gnu.org/software/gettext/manual/html_node/msgfmt-Invocation.html).
 *
 * If [attachErrorString] sadly does not lead to the transparency required either carefully relax the plugin
 * task timeout or consider tinkering around this plugin's source code.
 *
 * The outputString and the error string are returned.
 *
 * Thrown exceptions inform about problems of the gettext tools.
 */
fun executeProcess(pi: ProcessInfo,
                   extension: XGettextExtension,
                   outputStringConsumer: ((String, ProcessInfo) -> Unit)? = null,
                   errorStringConsumerFunc: ((String, ProcessInfo) -> Boolean)? = null,
                   errorMsg: String = "could not execute process",
                   attachErrorString: Boolean = false,
                   @Suppress("DEPRECATION")
                   exceptionClassToThrow: KClass<out Exception> = IOException::class): Pair<String, String> {
    // The process runs first; the timeout below bounds only the wait, and a forcibly destroyed
    // process is then handled like any other finished one.
    val p = pi.pb.start()
    // Both streams are drained while the process runs, so a full pipe cannot block it, and decoded as UTF-8.
    val streams = listOf(p.inputStream, p.errorStream).map { stream ->
        FutureTask { stream.readAllBytes().toString(Charsets.UTF_8) }.also { Thread(it).start() }
    }

    if (!p.waitFor(extension.taskTimeOutDuration.get(), extension.taskTimeOutUnit.get())) {
        p.toHandle().destroyForcibly()
        p.waitFor()
    }

    val (outputString, errorString) = streams.map { it.get() }
    var errorOccurred = p.exitValue() != 0
    // The custom check can only add a failure. A null check counts as no error, and it can never
    // clear a nonzero exit value or the keyword check below.
    errorOccurred = errorOccurred || errorStringConsumerFunc?.invoke(errorString, pi) ?: false
    // any mention of "error" in the error output is treated as a failure
    errorOccurred = errorOccurred || (errorString.isNotBlank()
            && errorString.lowercase(Locale.ROOT).contains("error"))
    if (errorOccurred) {
        val constructor = try {
            // The exception class needs a public constructor taking one String. Otherwise
            // IOException is used, and any other reflection failure propagates.
            exceptionClassToThrow.java.getConstructor(String::class.java)
        } catch (e: Exception) {
            if (e is NoSuchMethodException || e is SecurityException) {
                @Suppress("DEPRECATION")
                IOException::class.java.getConstructor(String::class.java)
            } else {
                throw e
            }
        }
        // With attachErrorString, the error output follows the message after a newline.
        throw constructor.newInstance(if (attachErrorString) "$errorMsg\n$errorString" else errorMsg)
    }
    // Reached only when no error was detected, so the consumer never sees failed output.
    outputStringConsumer?.invoke(outputString, pi)
    return outputString to errorString
}

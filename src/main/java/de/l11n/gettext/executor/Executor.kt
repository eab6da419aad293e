package de.l11n.gettext.executor

import de.l11n.gettext.GettextVersion
import de.l11n.gettext.exceptions.MissingVersionGettextException
import de.l11n.gettext.helper.ProcessInfo
import de.l11n.gettext.helper.executeProcess
import de.l11n.gettext.plugin.SourceConfig
import de.l11n.gettext.plugin.XGettextExtension
import io.github.oshai.kotlinlogging.KotlinLogging
import java.nio.file.Path
import java.nio.file.Paths
import java.util.StringJoiner
import org.gradle.api.Project

/**
 * Class to define the requirements every executor class has to implement, to work properly with this plugin
 */
interface Executor {
    private companion object {
        /**
         * A single logger is named "Executor" and is shared by every implementation.
         */
        private val logger = KotlinLogging.logger(Executor::class.java.simpleName)
    }

    /**
     * Absolute file path to the executable that should be executed
     */
    val exePath: Path

    /**
     * File ending of the executable (e.g. can be necessary on various Windows releases)
     */
    val executableFileEnding: String
        get() = ""

    /**
     * Consumer, that should be called on every line of the error output, the executable may return.
     * Should return true, if the strings error level should be raised.
     */
    val errorStringConsumer: ((String, ProcessInfo) -> Boolean)?
        get() = null

    /**
     * Consumer, that should be called on every line of the standard output, the executable may return.
     */
    val outputStringConsumer: ((String, ProcessInfo) -> Unit)?
        get() = null

    /**
     * Resolves the (absolute) file path for javac ([de.l11n.gettext.plugin.XGettextExtension.optionalJdkJavaHomePath]).
     * By default, this expects that the java home path contains a folder with the name "bin", that itself has the file "javac" (with the previously defined extension) in it
     */
    fun getJavacPath(javaHomePath: Path): Path = javaHomePath.resolve("bin").resolve("javac${executableFileEnding}")

    /**
     * Resolves the (absolute) file path for java ([de.l11n.gettext.plugin.XGettextExtension.optionalJdkJavaHomePath]).
     * By default, this expects that the java home path contains a folder with the name "bin", that itself has the file "java" (with the previously defined extension) in it
     */
    fun getJavaPath(javaHomePath: Path): Path = javaHomePath.resolve("bin").resolve("java${executableFileEnding}")

    /**
     * Abstract method that is called during runtime, to resolve the parameters to pass
     * to the exe, defined by [exePath].
     * This function should be implemented in that way, that it prepares the system
     * in a way that the returned ProcessBuilders with their respective parameters just have to be executed.
     */
    fun getCmdParameters(sourceConfig: SourceConfig): List<ProcessInfo>

    /**
     * Retrieves the version of the currently installed gettext on the system.
     * Throws a MissingVersionGettextException if the version lies within the defined range but is not defined itself
     */
    fun getVersion(extension: XGettextExtension): GettextVersion {
        // Any failure running "--version" is reported as MissingVersionGettextException. The first
        // element of the result is parsed as the version text.
        val versionOutputString = executeProcess(ProcessInfo(ProcessBuilder(exePath.toString(), "--version")), extension, exceptionClassToThrow = MissingVersionGettextException::class).first
        return GettextVersion.resolveByString(versionOutputString)
    }

    /**
     * Resolves the processes to run and prepares them with the configured javac path
     */
    fun execute(sourceConfig: SourceConfig, extension: XGettextExtension, project: Project): List<ProcessInfo> = getCmdParameters(sourceConfig).map { processInfo ->
        if (sourceConfig.verbose) {
            // The command is logged before JAVAC is added. Environment values never appear in this
            // output.
            writeDebug(processInfo.pb)
        }
        // This changes the environment of the same ProcessBuilder in place, so the returned
        // ProcessInfo already carries JAVAC.
        addJavacToProcessBuilder(processInfo.pb, extension)
        processInfo
    }

    private fun addJavacToProcessBuilder(pb: ProcessBuilder, extension: XGettextExtension) {
        // When no JDK home is configured, JAVAC is left unset and the process keeps the inherited
        // environment.
        val jdkPathString = extension.optionalJdkJavaHomePath.getOrNull() ?: return
        // For example, home "/opt/jdk" with an empty ending gives "/opt/jdk/bin/javac". With
        // ".exe" it gives "javac.exe".
        pb.environment()["JAVAC"] = getJavacPath(Paths.get(jdkPathString)).toString()
    }

    private fun writeDebug(pb: ProcessBuilder) {
        // Arguments containing spaces are quoted for readability only. For example, [xgettext, -o,
        // my file.pot] prints as xgettext -o "my file.pot".
        val output = StringJoiner(" ").apply {
            pb.command().map {
                if (it.contains(" ")) {
                    "\"$it\""
                } else {
                    it
                }
            }.forEach {
                add(it)
            }
        }
        // This is printed to stdout as well as logged, so verbose output shows whatever the log
        // level is.
        println("Executing process: '$output'")
        logger.debug { "Executing process: '$output'" }
    }
}

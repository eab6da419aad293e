/*
 * Builds msgfmt arguments for Java output and checks the JDK that compile will use.
 * addCmdParameters adds --java, then addJavaParameters appends the resource, the locale, an
 * optional --source and a -d directory that buildOutputDir derives from subDirectory.
 * generateOutputConfigImpl registers that same directory as the output. sanityCheck looks up this
 * project's msgfmt executor through the root project's plugin and, when a JDK of 17 or newer meets
 * an older msgfmt, requires an alternative JDK below version 17.
 */
package de.l11n.gettext.nativeparams.msgfmt

import de.l11n.gettext.GettextVersion
import de.l11n.gettext.executor.MsgFmtExecutor
import de.l11n.gettext.helper.ProcessInfo
import de.l11n.gettext.helper.executeProcess
import de.l11n.gettext.plugin.GradleGettextPlugin
import de.l11n.gettext.plugin.SourceConfig
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import org.gradle.api.JavaVersion
import org.gradle.api.Project

/**
 * Superclass for all java output methods
 */
open class JavaMode(
    private val resourceName: String,
    private val source: Boolean = false,
    private val subDirectory: String = "java",
    project: Project,
) : MsgFmtOutputMode(project) {

    override fun addCmdParameters(locale: String, parameters: MutableList<String>, sourceConfig: SourceConfig) {
        parameters.add("--java")
        addJavaParameters(locale, parameters, sourceConfig)
    }

    override fun generateOutputConfigImpl(sourceConfig: SourceConfig) {
        outputConfig.from(buildOutputDir(sourceConfig))
    }

    /**
     * adds the necessary command line parameters for the compile process
     */
    protected fun addJavaParameters(
        locale: String,
        parameters: MutableList<String>,
        sourceConfig: SourceConfig
    ) {
        parameters.add("--resource=$resourceName")
        parameters.add("--locale=$locale")

        if (source) {
            parameters.add("--source")
        }

        val dir: Path = buildOutputDir(sourceConfig)
        if (Files.notExists(dir)) {
            Files.createDirectories(dir)
        }
        // When dir already exists, the createDirectories step is skipped, so a regular file at
        // that path would get this far; this check stops with an error instead of handing msgfmt a
        // file as -d.
        require(Files.isDirectory(dir)) { "$dir needs to be a directory" }
        parameters.add("-d$dir")
    }

    private fun buildOutputDir(sourceConfig: SourceConfig): Path {
        return sourceConfig.outputDirCompiledGettextFiles.dir(subDirectory).asFile.toPath()
    }

    override fun sanityCheck(sourceConfig: SourceConfig) {
        val extension = sourceConfig.extension
        val plugin = sourceConfig.project.rootProject.plugins.getPlugin(GradleGettextPlugin::class.java)
        // Both lookups throw IllegalArgumentException if the plugin holds no executor map for this
        // project or no MsgFmtExecutor in it.
        val executorMap = requireNotNull(plugin.projectExecutorsMap[sourceConfig.project])
        val executor = requireNotNull(executorMap[MsgFmtExecutor::class])
        // Only when the build runs on Java 17 or newer and msgfmt is older than 0.22 is the
        // alternative JDK required; otherwise the check passes without reading it.
        if (JavaVersion.current() >= JavaVersion.VERSION_17 && executor.getVersion(extension) < GettextVersion.VERSION_0_22) {
            requireNotNull(extension.optionalJdkJavaHomePath.orNull) { "please provide an alternative jdk path as your jdk is based on java 17 or greater and your msgfmt version is below 0.22. These two versions are incompatible. Alternatively you can update your msgfmt executable or downgrade your project jdk" }.let {
                val javaHomePath = Paths.get(it)

                require(Files.exists(executor.getJavaPath(javaHomePath))) { "no java executable found in alternative jdk home" }
                require(Files.exists(executor.getJavacPath(javaHomePath))) { "no javac executable found in alternative jdk home" }
                // Runs `java -version` from the alternative JDK (Java 8 knows no `--version`) and parses
                // the quoted version of its error output (e.g. `openjdk version "1.8.0_392"`) with JavaVersion.toVersion.
                val (_, result) = executeProcess(
                    ProcessInfo(ProcessBuilder(executor.getJavaPath(javaHomePath).toString(), "-version")),
                    extension,
                    errorMsg = "cannot get version of provided alternative jdk"
                )
                val alternativeJdkVersion = JavaVersion.toVersion(result.substringAfter("version \"").substringBefore('"'))
                // The parsed version, for example 1.8 from the sample output above, must be below
                // 17, or the build stops here.
                require(alternativeJdkVersion < JavaVersion.VERSION_17) { "please provide an alternative jdk path version with is lower than version 17" }
            }
        }
    }
}

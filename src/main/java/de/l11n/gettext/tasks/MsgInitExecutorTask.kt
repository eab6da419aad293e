/*
 * Registers the msginit task's file input and outputs for Gradle: the template file it reads and
 * the po files it writes, both taken from the shared source config.
 */
package de.l11n.gettext.tasks

import de.l11n.gettext.executor.MsgInitExecutor
import org.gradle.api.file.ConfigurableFileCollection
import org.gradle.api.file.RegularFileProperty
import org.gradle.api.tasks.InputFile
import org.gradle.api.tasks.OutputFiles

/**
 * A task that executes msginit.
 */
open class MsgInitExecutorTask : ExecutorTask<MsgInitExecutor>(MsgInitExecutor::class) {

    /**
     * The input file for this task.
     */
    @InputFile
    val inputFile: RegularFileProperty = project.objects.fileProperty()

    /**
     * The output files for this task.
     */
    @OutputFiles
    val outputFiles: ConfigurableFileCollection = project.objects.fileCollection()

    override fun setUpImpl() {
        // This get() succeeds only because setUp sets and finalizes this property before calling
        // setUpImpl.
        val sourceConfig = sourceConfigProperty.get()

        inputFile.set(
            sourceConfig.compilePotFilePath().toFile()
        )
        // After finalizing, any later attempt to change the input file fails.
        inputFile.finalizeValue()

        outputFiles.from(
            sourceConfig.compilePoFilePaths()
        )
        outputFiles.finalizeValue()
    }
}

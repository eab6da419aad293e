package de.l11n.gettext.tasks

import de.l11n.gettext.executor.XGetTextExecutor
import org.gradle.api.file.ConfigurableFileCollection
import org.gradle.api.file.RegularFileProperty
import org.gradle.api.tasks.InputFiles
import org.gradle.api.tasks.OutputFile

/**
 * Task class that handles extracting gettext messages using the
 * `xgettext` executable.
 */
open class XGettextExecutorTask : ExecutorTask<XGetTextExecutor>(XGetTextExecutor::class) {
    /**
     * Input files for the task. Includes the list of source directories to
     * parse for gettext messages.
     */
    @InputFiles
    val inputFiles: ConfigurableFileCollection = project.objects.fileCollection()

    /**
     * Output file for the task. Includes the path to the po template file to
     * produce as output.
     */
    @OutputFile
    val outputFile: RegularFileProperty = project.objects.fileProperty()

    /**
     * The template path written here is the same compilePotFilePath that the msginit and msgmerge
     * tasks read as their input.
     */
    override fun setUpImpl() {
        val sourceConfig = sourceConfigProperty.get()

        outputFile.set(
            sourceConfig.compilePotFilePath().toFile()
        )
        outputFile.finalizeValue()

        // Whole source directories are inputs, so a change to any file under them makes the task
        // out of date.
        inputFiles.from(
            sourceConfig.srcDirs
        )
        inputFiles.finalizeValue()
    }
}

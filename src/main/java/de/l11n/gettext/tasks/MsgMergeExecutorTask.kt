package de.l11n.gettext.tasks

import de.l11n.gettext.executor.MsgMergeExecutor
import org.gradle.api.file.ConfigurableFileCollection
import org.gradle.api.tasks.InputFiles
import org.gradle.api.tasks.OutputFiles

/**
 * Task class that handles merging gettext message files using the `msgmerge`
 * executable.
 */
open class MsgMergeExecutorTask : ExecutorTask<MsgMergeExecutor>(MsgMergeExecutor::class) {
    /**
     * Input files for the task. Includes the pot template file path and the
     * list of po file paths for merging.
     */
    @InputFiles
    val inputFiles: ConfigurableFileCollection = project.objects.fileCollection()

    /**
     * Output files for the task. Includes the list of po file paths to
     * produce as output.
     */
    @OutputFiles
    val outputFiles: ConfigurableFileCollection = project.objects.fileCollection()

    /**
     * The po files are listed as both inputs and outputs, so a change to any of them or to the
     * template makes the task out of date.
     */
    override fun setUpImpl() {
        val sourceConfig = sourceConfigProperty.get()

        inputFiles.from(
            sourceConfig.compilePotFilePath(),
            sourceConfig.compilePoFilePaths()
        )
        // Finalized here; files added after setup are not tracked.
        inputFiles.finalizeValue()

        outputFiles.from(
            sourceConfig.compilePoFilePaths()
        )
        outputFiles.finalizeValue()
    }
}

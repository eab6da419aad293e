package de.l11n.gettext.tasks

import de.l11n.gettext.executor.MsgFmtExecutor
import de.l11n.gettext.nativeparams.msgfmt.BasicOutputFileMode
import de.l11n.gettext.nativeparams.msgfmt.MsgFmtOutputMode
import org.gradle.api.file.ConfigurableFileCollection
import org.gradle.api.tasks.InputFiles
import org.gradle.api.tasks.OutputDirectories
import org.gradle.api.tasks.OutputFiles

/**
 * A task that executes msgfmt.
 */
open class MsgFmtExecutorTask : ExecutorTask<MsgFmtExecutor>(MsgFmtExecutor::class) {
    /**
     * The input directories for this task to compile.
     */
    @InputFiles
    val inputDirectories: ConfigurableFileCollection = project.objects.fileCollection()

    /**
     * The output .mo files of the compile process for this translation task.
     */
    @OutputFiles
    val outputFiles: ConfigurableFileCollection = project.objects.fileCollection()

    /**
     * The output directories of the modes that write into a directory (Tcl, Java, C#).
     */
    @OutputDirectories
    val outputDirectories: ConfigurableFileCollection = project.objects.fileCollection()

    /**
     * Input and output collections are finalized here, so files added later are never tracked.
     */
    override fun setUpImpl() {
        val sourceConfig = sourceConfigProperty.get()

        inputDirectories.from(
            sourceConfig.compilePoFilePaths()
        )
        inputDirectories.finalizeValue()

        // Output modes come from a function of the project, evaluated once at setup; an empty list
        // leaves outputFiles empty.
        val outputModes: List<MsgFmtOutputMode> =
            sourceConfig.msgFmtConfig.outputModes.invoke(sourceConfig.project)
        for (outputMode in outputModes) {
            // Generates the mode's output config from sourceConfig before it is added to the
            // outputs below.
            outputMode.generateOutputConfig(sourceConfig)
            (if (outputMode is BasicOutputFileMode) outputFiles else outputDirectories).from(outputMode.outputConfig)
        }

        outputFiles.finalizeValue()
        outputDirectories.finalizeValue()
    }
}

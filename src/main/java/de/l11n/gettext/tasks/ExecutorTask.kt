package de.l11n.gettext.tasks

import de.l11n.gettext.executor.Executor
import de.l11n.gettext.executor.MsgFmtExecutor
import de.l11n.gettext.executor.MsgInitExecutor
import de.l11n.gettext.executor.MsgMergeExecutor
import de.l11n.gettext.executor.XGetTextExecutor
import de.l11n.gettext.helper.ProcessInfo
import de.l11n.gettext.helper.executeProcess
import de.l11n.gettext.plugin.SourceConfig
import de.l11n.gettext.plugin.XGettextExtension
import kotlin.NotImplementedError
import kotlin.reflect.KClass
import org.gradle.api.DefaultTask
import org.gradle.api.provider.Property
import org.gradle.api.tasks.Internal
import org.gradle.api.tasks.TaskAction
import java.text.MessageFormat

/**
 * Implementation of a Gradle task for executing native program commands.
 *
 * @property clazz The [KClass] of the [Executor] to be executed.
 *
 */
sealed class ExecutorTask<T : Executor>(
    private val clazz: KClass<T>
) : DefaultTask() {
    /**
     * Marked internal so Gradle leaves it out of the task's up-to-date check; the file collections
     * that subclasses build from it are the tracked inputs and outputs.
     */
    @Internal
    protected val sourceConfigProperty: Property<SourceConfig> =
        project.objects.property(SourceConfig::class.java)

    private val extensionProperty: Property<XGettextExtension> =
        project.objects.property(XGettextExtension::class.java)

    /**
     * The [Executor] to be executed.
     */
    private val executorProperty: Property<Executor> =
        project.objects.property(Executor::class.java)

    /**
     * The error message format string.
     */
    private val errorMsgFormatStringProperty: Property<String> =
        project.objects.property(String::class.java)

    /**
     * Action that gets executed when the task is run.
     */
    @TaskAction
    private fun action() {
        // These properties are read only at run time, so setUp must have been called on this task
        // before it executes.
        val sourceConfig = sourceConfigProperty.get()
        val executor = executorProperty.get()

        val extension = extensionProperty.get()
        // Runs each returned process in list order; an empty list runs nothing and logs nothing.
        executor.execute(sourceConfig, extension, project).forEach(
            ::executeProcessInfo
        )
    }

    /**
     * A function that takes a [ProcessInfo] object and executes the corresponding process.
     *
     * @param pi The [ProcessInfo] object containing information about the process to execute.
     */
    private fun executeProcessInfo(pi: ProcessInfo) {
        val executor = executorProperty.get()
        val errorMessageFormat = errorMsgFormatStringProperty.get()
        val extension = extensionProperty.get()
        // The format gets the task name as argument {0}, e.g. "{0} failed" becomes "msgfmtMain
        // failed"; single quotes in it are MessageFormat escapes.
        val (text, _) = executeProcess(
            pi,
            extension,
            executor.outputStringConsumer,
            executor.errorStringConsumer,
            MessageFormat.format(errorMessageFormat, name),
            true
        )

        logger.info(text)
    }

    /**
     * Sets up the configuration for the executor.
     *
     * @param sourceConfig The source configuration.
     * @param extension The plugin extension.
     * @param executor The executor.
     * @param errorMsgFormatString The error message format string.
     *
     * @throws IllegalArgumentException if the executor is not an instance of the specified class.
     */
    fun setUp(
        sourceConfig: SourceConfig,
        extension: XGettextExtension,
        executor: Executor,
        errorMsgFormatString: String,
    ) {
        // Property<Executor> accepts any executor, so this check is what ties the stored executor
        // to this task's type parameter.
        if (!this.clazz.isInstance(executor)) {
            throw IllegalArgumentException(
                "Wrong executor class. Found class \"${executor::class.simpleName}\" but need class \"${this.clazz.simpleName}"
            )
        }

        // Each finalizeValue locks the value, so a second setUp call on the same task fails when
        // it tries to set it again.
        sourceConfigProperty.set(sourceConfig)
        sourceConfigProperty.finalizeValue()

        extensionProperty.set(extension)
        extensionProperty.finalizeValue()

        executorProperty.set(executor)
        executorProperty.finalizeValue()

        errorMsgFormatStringProperty.set(errorMsgFormatString)
        errorMsgFormatStringProperty.finalizeValue()

        // Runs last because subclasses read sourceConfigProperty, which has to be set by then.
        setUpImpl()
    }

    /**
     * Configures the task's inputs and outputs from the source configuration.
     */
    protected abstract fun setUpImpl()
}

/**
 * Returns the corresponding executor task class of an executor class in order to register
 */
fun getMatchingTaskClass(executor: Executor): KClass<out ExecutorTask<out Executor>> =
    when (executor) {
        is MsgFmtExecutor -> MsgFmtExecutorTask::class
        is MsgInitExecutor -> MsgInitExecutorTask::class
        is MsgMergeExecutor -> MsgMergeExecutorTask::class
        is XGetTextExecutor -> XGettextExecutorTask::class
        else -> throw NotImplementedError("")
    }

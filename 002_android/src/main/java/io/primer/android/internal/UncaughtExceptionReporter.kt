package io.primer.android.internal

import android.os.Process
import io.primer.android.analytics.data.models.CrashProperties
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.system.exitProcess

/**
 * Uncaught exception reporter.
 * Publishes uncaught exceptions with their stack traces through [errorState] and then
 * passes them on to the previous default handler.
 */
internal class UncaughtExceptionReporter : Thread.UncaughtExceptionHandler {
    private var defaultHandler: Thread.UncaughtExceptionHandler?

    val errorState: MutableStateFlow<CrashProperties?> = MutableStateFlow(null)

    /**
     * Called when an uncaught exception occurs.
     *
     * @param t The thread that threw an exception.
     * @param e The exception that occurred.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        // The first entry is the message, or an empty string when it is null, followed by one
        // entry per stack frame.
        val stackTrace = listOf(e.message ?: "") + e.stackTrace.map { it.toString() }
        // A StateFlow accepts tryEmit without suspending. Emitting before delegating matters
        // because the previous handler may end the process.
        errorState.tryEmit(CrashProperties(stackTrace))
        // uncaughtException returns Unit, so run only executes when there is no previous handler.
        defaultHandler?.uncaughtException(t, e) ?: run {
            // Without a previous handler, wait briefly and then terminate the process ourselves.
            try {
                Thread.sleep(400)
            } catch (ie: InterruptedException) {
                // no-op
            }
            // If killProcess does not stop this thread, exitProcess ends the JVM with status 10.
            Process.killProcess(Process.myPid())
            exitProcess(10)
        }
    }

    /**
     * Installs this reporter as the default handler, keeping the previous one.
     */
    init {
        // The previous handler must be read before installing this one, or this reporter would
        // delegate to itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }


}

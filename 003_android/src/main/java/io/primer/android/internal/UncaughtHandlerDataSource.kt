package io.primer.android.internal

/**
 * Chains a handler in front of the thread's default uncaught-exception handler, so a crash can be
 * recorded before the previous handler runs.
 */
internal class UncaughtHandlerDataSource {
    fun register(onCrash: (Throwable) -> Unit) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            try {
                onCrash(throwable)
            } finally {
                previous?.uncaughtException(thread, throwable)
            }
        }
    }
}

package io.primer.android.internal

/**
 * The SDK's own log calls. Records go to the host's logger, filtered by its level.
 */
interface LogReporter {
    fun debug(message: String)

    fun info(message: String)

    fun warn(message: String, throwable: Throwable? = null)

    fun error(message: String, throwable: Throwable? = null)

    /**
     * A plain message at info level; with a throwable, a warning that carries its message.
     */
    fun log(message: String, throwable: Throwable? = null) {
        if (throwable == null) info(message) else warn(message, throwable)
    }
}

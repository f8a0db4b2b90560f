package io.primer.android.internal

/**
 * Hands out the SDK's [logReporter].
 */
internal class LogProvider(val logReporter: LogReporter)

/**
 * The log provider of this SDK container, on the [LogReporter] it has registered.
 */
internal val SessionCache.logProvider: LogProvider
    get() = LogProvider(resolve())

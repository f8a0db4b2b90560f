package io.primer.android.internal

import io.primer.android.core.logging.PrimerLogging
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

internal class LoggingInterceptor(
    private val logReporter: LogReporter,
    private val level: HttpLoggingLevel,
    private val blacklistedHttpHeaderProviderRegistry: BlacklistedHttpHeaderRegistry,
    private val whitelistedHttpBodyKeyProviderRegistry: WhitelistedHttpBodyKeyRegistry,
    private val localConfigurationDataSource: LocalConfigurationDataSource,
    private val getCurrentTimeMillis: () -> Long,
    private val disabled: Boolean
) : Interceptor {
    /**
     * Convenience defaults: full BODY logging, the system clock and logging not disabled.
     */
    constructor(
        logReporter: LogReporter,
        blacklistedHttpHeaderProviderRegistry: BlacklistedHttpHeaderRegistry,
        whitelistedHttpBodyKeyProviderRegistry: WhitelistedHttpBodyKeyRegistry,
        localConfigurationDataSource: LocalConfigurationDataSource
    ) : this(
        logReporter,
        HttpLoggingLevel.BODY,
        blacklistedHttpHeaderProviderRegistry,
        whitelistedHttpBodyKeyProviderRegistry,
        localConfigurationDataSource,
        { System.currentTimeMillis() },
        false
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        // Because the registries are read on every request, providers registered after
        // construction affect later requests.
        val headersToRedact = blacklistedHttpHeaderProviderRegistry.providers().flatMap { it.headers() }
        val bodyKeysToRedact = whitelistedHttpBodyKeyProviderRegistry.providers().flatMap { it.bodyKeys() }
        val request = chain.request()
        val headersLogMode =
            if (disabled ||
                PrimerLogging.logger is AndroidPrimerLogger
            ) {
                ObfuscationLevel.NONE
            } else {
                ObfuscationLevel.LIST
            }
        val bodyLogMode =
            if (disabled ||
                PrimerLogging.logger is AndroidPrimerLogger
            ) {
                ObfuscationLevel.NONE
            } else {
                // With a configuration loaded, a URL that starts with pciUrl gets REDACT_BODY and
                // any other URL gets LIST. Without one, LIST is used and a warning is logged.
                localConfigurationDataSource.configuration?.let { configuration ->
                    val url = request.url.toUrl().toString()
                    if (url.startsWith(configuration.pciUrl)) {
                        ObfuscationLevel.REDACT_BODY
                    } else {
                        ObfuscationLevel.LIST
                    }
                } ?: ObfuscationLevel.LIST.also {
                    logReporter.warn("Failed to get configuration")
                }
            }
        // The start time is taken before the request is logged, so the reported elapsed time
        // includes request logging as well as chain.proceed.
        val startMs = getCurrentTimeMillis()
        val logBody = level == HttpLoggingLevel.BODY
        // This relies on enum order. For example, level HEADERS gives logHeaders true and logBody
        // false, while BODY turns both on.
        val logHeaders = (logBody || level >= HttpLoggingLevel.HEADERS)
        request.logRequestStatus(logReporter, logHeaders, headersToRedact, headersLogMode)
        request.logRequestEnd(logReporter, logBody, bodyKeysToRedact, bodyLogMode)
        try {
            val response = chain.proceed(request)
            response.logResponseStatus(
                logReporter,
                getCurrentTimeMillis() - startMs,
                logHeaders,
                headersToRedact,
                headersLogMode
            )
            response.logResponseEnd(
                logReporter,
                logBody,
                bodyKeysToRedact,
                bodyLogMode
            )
            return response
        } catch (e: IOException) {
            // Only IOException is logged here. Other exceptions pass through without a failure
            // line.
            val logLine =
                """
                    <-- ${request.method} ${request.url}
                    HTTP failed: ${e.message}
                    <-- END HTTP
                """.trimIndent()
            logReporter.error(logLine)

            // Rethrown so the caller still sees the network failure after it is logged.
            throw e
        }
    }
}

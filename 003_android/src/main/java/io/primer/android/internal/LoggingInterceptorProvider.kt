package io.primer.android.internal

/**
 * Builds the HTTP logging interceptor from the SDK's log reporter, redaction registries and local
 * configuration, looked up in the SDK's containers when the interceptor is first needed.
 */
internal class LoggingInterceptorProvider(
    private val component: NetworkDependencyModule,
) : () -> LoggingInterceptor {

    override fun invoke(): LoggingInterceptor {
        val sdk = component.sdk
        return LoggingInterceptor(
            sdk.resolve<LogReporter>(),
            sdk.resolve<BlacklistedHttpHeaderRegistry>(),
            sdk.resolve<WhitelistedHttpBodyKeyRegistry>(),
            sdk.resolve<LocalConfigurationDataSource>(),
        )
    }
}

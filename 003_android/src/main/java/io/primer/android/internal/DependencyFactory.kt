package io.primer.android.internal

import okhttp3.OkHttpClient

/**
 * Builds the analytics module's HTTP client on the SDK's OkHttp client and log reporter.
 */
internal class DependencyFactory(private val module: SdkDependencyModule) : () -> PrimerHttpClient {
    override fun invoke(): PrimerHttpClient =
        PrimerHttpClient(module.sdk.resolve<OkHttpClient>(), module.sdk.resolve<LogReporter>())
}

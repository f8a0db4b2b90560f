package io.primer.android.internal

import okhttp3.OkHttpClient

/**
 * Builds the SDK's HTTP client on the network module's OkHttp client and the SDK's log reporter.
 */
internal class PrimerHttpClientFactory(
    private val component: NetworkDependencyModule,
) : () -> PrimerHttpClient {

    override fun invoke(): PrimerHttpClient =
        PrimerHttpClient(
            okHttpClient = component.resolve<OkHttpClient>(),
            logReporter = component.sdk.resolve<LogReporter>(),
        )
}

package io.primer.android.internal

/**
 * Builds the [HttpRequestExecutor] of [SdkDependencyRegistry] on the SDK's HTTP client.
 */
internal class PhoneNumberLazyProvider(private val parent: SdkDependencyRegistry) : () -> HttpRequestExecutor {
    override fun invoke(): HttpRequestExecutor = HttpRequestExecutor(parent.sdk.resolve<PrimerHttpClient>())
}

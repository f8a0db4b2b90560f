package io.primer.android.internal

/**
 * Builds the submit handler on the log reporter, the configuration and the tokenization found
 * among the SDK containers.
 */
internal class LogReporterFactory(private val parent: StripeAchDependencyModule) : () -> AchSubmitResultHandler {
    override fun invoke(): AchSubmitResultHandler = StripeAchDependencyModule.getSdk(parent).let { sdk ->
        AchSubmitResultHandler(sdk.resolve(), sdk.resolve(), sdk.resolve<TokenizationInteractor>() as TokenizationFlowHandler)
    }
}

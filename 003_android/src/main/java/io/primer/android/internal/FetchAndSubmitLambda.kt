/*
 * Submits the input together with the merchant app id from the configuration repository,
 * rethrowing a failure from either call.
 */
package io.primer.android.internal

internal class FetchAndSubmitLambda(
    private val component: NolPaySdkInitInteractor,
    private val input: String
) {

    suspend operator fun invoke() = component.secretRepository
        .submit(
            input,
            component.nolPayConfigurationRepository.getConfiguration().getOrThrow().merchantAppId
        ).getOrThrow()
}

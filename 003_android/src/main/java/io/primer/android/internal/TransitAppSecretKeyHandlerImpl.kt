/*
 * Bridges the transit SDK's synchronous secret-key callback to a suspend call: runBlocking holds
 * the calling thread until fetchAndSubmitSdkConfig returns the key.
 */
package io.primer.android.internal

import com.snowballtech.transit.rta.configuration.TransitAppSecretKeyHandler

import kotlinx.coroutines.runBlocking

internal class TransitAppSecretKeyHandlerImpl(
    private val nolPaySdkInitInteractor: NolPaySdkInitInteractor,
) : TransitAppSecretKeyHandler {

    override fun getAppSecretKeyFromServer(sdkId: String): String {
        return runBlocking {
            nolPaySdkInitInteractor.fetchAndSubmitSdkConfig(sdkId)
        }
    }
}

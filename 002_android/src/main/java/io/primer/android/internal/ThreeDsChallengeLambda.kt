/*
 * Runs a 3DS challenge for a transaction and feeds its states into the payment view model. It
 * builds a completion URL and wraps a ThreeDsChallengeFlow in a callback flow with an error
 * handler and a catch handler. StateCollector then collects the states into owner, and invoke
 * suspends until the flow finishes.
 */
package io.primer.android.internal

import android.app.Activity
import android.net.Uri
import com.albedor.threeds.sdk.api.transaction.Transaction
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.callbackFlow

internal class ThreeDsChallengeLambda(
    private val owner: PaymentViewModel,
    private val activity: Activity,
    private val transaction: Transaction,
    private val authResponse: AuthResponse
) {
    @Suppress("LongMethod")
    suspend operator fun invoke() {
        // Both casts throw ClassCastException if the provider or its config has another type.
        val threeDsChallengeProvider =
            owner.threeDsChallengeProvider as ThreeDsChallengeHandler
        val threeDsConfig = threeDsChallengeProvider.threeDsConfig as ThreeDsConfig
        val challengeStatusReceiverCompletionUrl =
            Uri.Builder().scheme("primer_android_3ds")
                .authority("requestor.${threeDsConfig.requestorInfo.requestorId}")
                .appendQueryParameter(
                    "transID",
                    transaction.authenticationRequestParameters.sdkTransactionID
                )
                .build()
                .toString()
        // The catch handler gets owner and the transaction, so exceptions that pass the
        // error-handling step can still update the view model.
        val flow = callbackFlow(
            ThreeDsChallengeFlow(
                transaction = transaction,
                activity = activity,
                authResponse = authResponse,
                challengeStatusReceiverCompletionUrl
            )
        ).flowWithErrorHandling(
            errorHandler = ThreeDsChallengeErrorHandler(threeDsChallengeProvider)
        ).catch(ThreeDsChallengeCatchHandler(owner, transaction))
        flow.collect(StateCollector(owner))
    }
}

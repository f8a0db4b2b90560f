/*
 * Asks the nol SDK for the one-time password that links a payment card, returning its Boolean
 * result or the failure wrapped in a Result; the dispatcher defaults to Dispatchers.IO.
 */
package io.primer.android.internal

import io.primer.nolpay.api.PrimerNolPay
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class NolPayLinkCardOtpUseCase(
    private val nolPay: PrimerNolPay,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : CoroutineExecutor<NolPayLinkCardOTPParams, Boolean>() {

    override suspend fun executeInternal(params: NolPayLinkCardOTPParams): Result<Boolean> =
        try {
            Result.success(
                nolPay.getLinkPaymentCardOTP(
                    params.mobileNumber,
                    params.countryCallingCode,
                    params.linkToken
                )
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that the coroutine still stops, instead of becoming a
            // failed Result in the branch below.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}

package io.primer.android.internal

import android.nfc.Tag
import io.primer.nolpay.api.PrimerLinkCardMetadata
import io.primer.nolpay.api.PrimerNolPay
import io.primer.nolpay.api.PrimerUnlinkCardMetadata
import io.primer.nolpay.api.models.PrimerNolPaymentCard
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * One call of the Nol Pay SDK, on the IO dispatcher; what it throws becomes the failure.
 */
internal abstract class NolPayLibraryCall<P, R>(
    protected val nolPay: PrimerNolPay,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : CoroutineExecutor<P, R>() {
    abstract fun call(params: P): R

    override suspend fun executeInternal(params: P): Result<R> = try {
        Result.success(call(params))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}

/** The number of the card whose tag was read, and the token that links it. */
internal class NolPayGetLinkPaymentCardTokenInteractor(nolPay: PrimerNolPay) : NolPayLibraryCall<Tag, PrimerLinkCardMetadata>(nolPay) {
    override fun call(params: Tag) = nolPay.getPaymentCardToken(params)
}

internal data class NolPayLinkCardParams(val otpCode: String, val linkToken: String)

internal class NolPayLinkPaymentCardInteractor(nolPay: PrimerNolPay) : NolPayLibraryCall<NolPayLinkCardParams, Boolean>(nolPay) {
    override fun call(params: NolPayLinkCardParams) = nolPay.linkPaymentCard(params.otpCode, params.linkToken)
}

/** Has an OTP sent to the card's phone; answers with the card's number and its unlink token. */
internal class UnlinkPaymentCardOtpInteractor(nolPay: PrimerNolPay) :
    NolPayLibraryCall<NolPayUnlinkCardOTPParams, PrimerUnlinkCardMetadata>(nolPay) {
    override fun call(params: NolPayUnlinkCardOTPParams) =
        nolPay.getUnlinkPaymentCardOTP(params.mobileNumber, params.countryCallingCode, params.cardNumber)
}

internal data class VerifyUnlinkOtpRequest(val nolPayNumber: String, val otpCode: String, val unlinkToken: String)

internal class UnlinkPaymentCardInteractor(nolPay: PrimerNolPay) : NolPayLibraryCall<VerifyUnlinkOtpRequest, Boolean>(nolPay) {
    override fun call(params: VerifyUnlinkOtpRequest) =
        nolPay.unlinkPaymentCard(params.nolPayNumber, params.otpCode, params.unlinkToken)
}

internal class NolPayGetLinkedCardsInteractor(nolPay: PrimerNolPay) : NolPayLibraryCall<PhoneMetadata, List<PrimerNolPaymentCard>>(nolPay) {
    override fun call(params: PhoneMetadata) = nolPay.getAvailablePaymentCards(params.mobileNumber, params.countryCode)
}

/**
 * Asks the card being paid with ([cardNumber], set when the payment is submitted) for the
 * transaction that a pending NOL_PAY payment names, then completes the payment at its complete URL.
 */
internal class NolPayRequestPaymentInteractor(
    nolPay: PrimerNolPay,
    private val completePaymentInteractor: NolPayCompletePaymentInteractor,
) : NolPayLibraryCall<String, Boolean>(nolPay) {
    @Volatile
    var cardNumber: String? = null

    override fun call(params: String) = nolPay.requestPayment(checkNotNull(cardNumber) { "No Nol card is being paid with" }, params)

    suspend fun pay(transactionNumber: String, completeUrl: String) {
        execute(transactionNumber).getOrThrow()
        completePaymentInteractor.complete(completeUrl, transactionNumber).getOrThrow()
    }
}

/** POSTs the transaction number to a NOL_PAY payment's complete URL. */
internal class NolPayCompletePaymentInteractor(private val useCase: CompletePaymentUseCase) {
    suspend fun complete(completeUrl: String, transactionNumber: String) =
        useCase.execute(CompletePaymentParams(completeUrl, "transactionNumber", transactionNumber))
}

/*
 * Runs the two-step Nol Pay card unlink flow, keeping the card number and unlink token in a
 * SavedStateHandle between calls. The card-and-phone call resolves the phone metadata and requests
 * an OTP, then answers CollectOtpData. The later OTP call reads the saved values, verifies the
 * unlink and answers CardUnlinked. Because of this, the OTP step fails unless the phone step has
 * already succeeded on the same handle.
 */
package io.primer.android.internal

import androidx.lifecycle.SavedStateHandle
import io.primer.android.components.manager.nolPay.unlinkCard.composable.NolPayUnlinkCardStep
import io.primer.android.components.manager.nolPay.unlinkCard.composable.NolPayUnlinkCollectableData
import io.primer.nolpay.api.models.PrimerNolPaymentCard
import java.util.concurrent.CancellationException

internal class NolPayUnlinkCardInteractor(
    private val unlinkPaymentCardOTPInteractor: UnlinkPaymentCardOtpInteractor,
    private val unlinkPaymentCardInteractor: UnlinkPaymentCardInteractor,
    private val phoneMetadataInteractor: PhoneMetadataInteractor,
    sdkInitInteractor: NolPaySdkInitInteractor
) : BaseInteractor(sdkInitInteractor) {
    /**
     * Any error becomes Result.failure, but CancellationException is rethrown so that coroutine
     * cancellation still propagates to the caller.
     */
    suspend fun unlinkCard(
        collectableData: NolPayUnlinkCollectableData,
        savedStateHandle: SavedStateHandle
    ): Result<NolPayUnlinkCardStep> = try {
        when (val collectedData = collectableData) {
            is NolPayUnlinkCollectableData.NolPayCardAndPhoneData -> {
                // This is stored first because unlinkCardWithPhone reads the card number back from
                // the handle, not from the collected data.
                savedStateHandle[PHYSICAL_CARD] = collectedData.nolPaymentCard.cardNumber
                unlinkCardWithPhone(collectedData, savedStateHandle)
            }
            is NolPayUnlinkCollectableData.NolPayOtpData ->
                verifyUnlinkOtp(
                    collectedData,
                    savedStateHandle
                )
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Requests an unlink OTP for the card and stores the returned card number and unlink token.
     */
    private suspend fun unlinkCardWithPhone(
        collectedData: NolPayUnlinkCollectableData.NolPayCardAndPhoneData,
        savedStateHandle: SavedStateHandle
    ): Result<NolPayUnlinkCardStep> {
        val metadataResult = phoneMetadataInteractor.execute(
            PhoneMetadataRequest(collectedData.mobileNumber)
        )
        // The OTP request runs only when the metadata lookup succeeds. A failed lookup passes its
        // own exception on as the result.
        val otpResult = metadataResult.getOrNull()?.let { metadata ->
            try {
                Result.success(
                    unlinkPaymentCardOTPInteractor.execute(
                        NolPayUnlinkCardOTPParams(
                            metadata.mobileNumber,
                            metadata.countryCode,
                            requireNotNull(savedStateHandle.get<String>(PHYSICAL_CARD))
                        )
                    ).getOrThrow()
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        } ?: Result.failure(metadataResult.exceptionOrNull() ?: error("Unreachable state"))

        // This replaces the saved card number with the one returned by the OTP request and stores
        // the token that verifyUnlinkOtp needs.
        otpResult.onSuccess {
            savedStateHandle.run {
                set(PHYSICAL_CARD, it.cardNumber)
                set(UNLINKED_TOKEN, it.unlinkToken)
            }
        }

        // Any OTP success maps to the CollectOtpData step; a failure keeps its original exception.
        return otpResult.getOrNull()?.let {
            try {
                Result.success<NolPayUnlinkCardStep>(NolPayUnlinkCardStep.CollectOtpData)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure<NolPayUnlinkCardStep>(e)
            }
        } ?: Result.failure(otpResult.exceptionOrNull() ?: error("Unreachable state"))
    }

    private suspend fun verifyUnlinkOtp(
        otpData: NolPayUnlinkCollectableData.NolPayOtpData,
        savedStateHandle: SavedStateHandle
    ): Result<NolPayUnlinkCardStep> {
        // If the phone step never saved these keys, requireNotNull throws
        // IllegalArgumentException, and unlinkCard reports that as a failure.
        val unlinkResult = unlinkPaymentCardInteractor.execute(VerifyUnlinkOtpRequest(
            nolPayNumber = requireNotNull(savedStateHandle.get<String>(PHYSICAL_CARD)),
            otpCode = otpData.otpCode,
            unlinkToken = requireNotNull(savedStateHandle.get<String>(UNLINKED_TOKEN))
        ))
        // The unlink response value itself is ignored; the reported card is rebuilt from the card
        // number in saved state.
        return unlinkResult.getOrNull()?.let {
            try {
                Result.success<NolPayUnlinkCardStep>(
                    NolPayUnlinkCardStep.CardUnlinked(
                        PrimerNolPaymentCard(
                            cardNumber = requireNotNull(savedStateHandle.get<String>(PHYSICAL_CARD))
                        )
                    )
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure<NolPayUnlinkCardStep>(e)
            }
        } ?: Result.failure(unlinkResult.exceptionOrNull() ?: error("Unreachable state"))
    }

    /**
     * These are the keys for the values carried between the two unlink steps in the
     * SavedStateHandle.
     */
    private companion object {
        const val PHYSICAL_CARD = "PHYSICAL_CARD"
        const val UNLINKED_TOKEN = "UNLINKED_TOKEN"
    }
}

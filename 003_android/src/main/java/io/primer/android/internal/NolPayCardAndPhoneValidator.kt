/*
 * Validates Nol Pay card-and-phone input. It returns a list of field errors rather than throwing
 * for expected problems.
 */
package io.primer.android.internal

import io.primer.android.components.domain.error.PrimerValidationError
import io.primer.android.components.domain.payments.metadata.phone.exception.PhoneValidationException
import io.primer.android.components.manager.nolPay.core.composable.NolPayCollectableData
import io.primer.android.components.manager.nolPay.payment.composable.NolPayPaymentCollectableData
import kotlin.coroutines.cancellation.CancellationException

internal class NolPayCardAndPhoneValidator(private val phoneMetadataRepository: PhoneMetadataRepository) : NolPayValidator {

    /**
     * A blank card number returns at once with a single card error, before any phone lookup. If
     * metadata is found, the result is an empty list. If the lookup fails with
     * PhoneValidationException, its message becomes an "invalid-phone-number" error. Any other
     * failure is rethrown by recover, so callers see an exception rather than a failed Result.
     */
    suspend fun validate(data: NolPayPaymentCollectableData.NolPayCardAndPhoneData): Result<List<PrimerValidationError>> = run {
        if (data.nolPaymentCard.cardNumber.isBlank())
            return@run Result.success(
                listOf(
                    PrimerValidationError("invalid-card-number", "Card number cannot be blank.")
                )
            )
        val phoneMetadataResult = phoneMetadataRepository.getPhoneMetadata(data.mobileNumber)
        val phoneMetadata = phoneMetadataResult.getOrNull()
        val validationResult: Result<List<PrimerValidationError>> = if (phoneMetadata != null) {
            try {
                Result.success(emptyList())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        } else {
            // When no metadata is returned, the repository's own exception is carried forward into
            // recover below.
            Result.failure(phoneMetadataResult.exceptionOrNull() ?: error("Unreachable state"))
        }
        validationResult.recover {
            when (it) {
                is PhoneValidationException -> listOf(
                    PrimerValidationError("invalid-phone-number", it.message ?: "")
                )
                else -> throw it
            }
        }
    }

    /**
     * Callers must pass NolPayCardAndPhoneData. Any other NolPayCollectableData fails the cast
     * with an exception.
     */
    override suspend fun validate(data: NolPayCollectableData) = validate(data as NolPayPaymentCollectableData.NolPayCardAndPhoneData)
}

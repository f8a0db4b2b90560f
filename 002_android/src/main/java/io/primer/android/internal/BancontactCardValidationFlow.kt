/*
 * Validates raw Bancontact card data and emits the resulting list of input errors to a flow
 * collector. The card number, expiry and cardholder name are checked in turn, each check yielding
 * either one error or null. The nulls are filtered out before a single emit, so an empty list
 * means every check passed.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.bancontact.PrimerRawBancontactCardData
import io.primer.android.components.domain.error.PrimerInputValidationError
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import kotlinx.coroutines.flow.FlowCollector

internal class BancontactCardValidationFlow(val data: PrimerRawBancontactCardData) {
    suspend fun validate(
        collector: FlowCollector<List<PrimerInputValidationError>>
    ) {
        val validationErrors: List<PrimerInputValidationError> =
            with(data) {
                mutableListOf(
                    CardNumberValidator(cardNumber ?: "", false).run {
                        // Emptiness is tested first, so an empty number reports the empty message
                        // instead of the invalid one.
                        when {
                            isEmpty() -> PrimerInputValidationError(
                                "invalid-card-number",
                                "Card number can not be empty.",
                                PrimerInputElementType.CARD_NUMBER
                            )
                            !isValid() -> PrimerInputValidationError(
                                "invalid-card-number",
                                "Card number is not valid",
                                PrimerInputElementType.CARD_NUMBER
                            )
                            else -> null
                        }
                    },
                    ExpiryValidator()
                        .run {
                            // The expiry validator checks an input built from itself and the raw
                            // month and year.
                            validate(
                                ExpirationDateInput(
                                    this,
                                    expirationMonth,
                                    expirationYear
                                )
                            )
                        },
                    cardHolderName?.takeIf {
                        // Only a non-null name that is blank produces an error; a null name yields
                        // no error at all.
                        it.trim().isBlank()
                    }?.run {
                        PrimerInputValidationError(
                            "invalid-cardholder-name",
                            "Cardholder name should not be blank",
                            PrimerInputElementType.CARDHOLDER_NAME
                        )
                    }
                )
            }.filterNotNull()
        // Exactly one list is emitted per call, even when it is empty.
        collector.emit(
            validationErrors
        )
    }
}

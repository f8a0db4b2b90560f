/*
 * Validates the extra data given with a vaulted payment method before it is paid with again. Only
 * a card paired with card additional data is handled: its CVV is checked against the length
 * required by the network looked up from the stored first six digits. The result is a list of
 * input errors, empty when the CVV passes. Any other pairing of method and data is refused with an
 * IllegalArgumentException.
 */
package io.primer.android.internal

import io.primer.android.components.domain.error.PrimerInputValidationError
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.android.components.manager.vault.PrimerVaultedCardAdditionalData
import io.primer.android.components.manager.vault.PrimerVaultedPaymentMethodAdditionalData
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import io.primer.android.ui.CardNetwork

/**
 * Checks what a vaulted payment method is given again before it is paid with: a card's CVV must
 * be digits, as many as its network's CVV has.
 */
internal class VaultedPaymentMethodAdditionalDataValidatorRegistry {
    fun validate(
        vaultedPaymentMethod: PrimerVaultedPaymentMethod,
        additionalData: PrimerVaultedPaymentMethodAdditionalData,
    ): List<PrimerInputValidationError> = when {
        vaultedPaymentMethod.paymentMethodType == "PAYMENT_CARD" && additionalData is PrimerVaultedCardAdditionalData -> {
            val cvv = additionalData.cvv
            val network = CardNetwork.lookup(vaultedPaymentMethod.paymentInstrumentData.first6Digits.orEmpty())
            listOfNotNull(
                when {
                    // Emptiness is tested first, so an empty CVV gets its own message rather than
                    // the generic invalid one.
                    cvv.isEmpty() -> PrimerInputValidationError("invalid-cvv", "Card CVV can not be empty.", PrimerInputElementType.CVV)
                    // Example: for a network whose cvcLength is 3, "12a" fails the digit check,
                    // "1234" fails the length check, and "123" gives no error.
                    !cvv.all(Char::isDigit) || cvv.length != network.cvcLength ->
                        PrimerInputValidationError("invalid-cvv", "Card CVV is not valid.", PrimerInputElementType.CVV)
                    else -> null
                }
            )
        }
        else -> throw IllegalArgumentException(
            "${additionalData::class.simpleName} does not apply to a vaulted ${vaultedPaymentMethod.paymentMethodType}"
        )
    }
}

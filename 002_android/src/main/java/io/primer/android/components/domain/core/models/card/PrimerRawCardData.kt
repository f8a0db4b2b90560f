/*
 * Holds raw card fields and copies them into a credit card input for tokenization, one setValue
 * call per field. The card number, expiry, CVV and optional cardholder name each go to their
 * matching input element type.
 */
package io.primer.android.components.domain.core.models.card

import io.primer.android.components.domain.core.models.PrimerRawData
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.android.internal.CreditCardInput
import io.primer.android.internal.CreditCardInputImpl

data class PrimerRawCardData(
    val cardNumber: String,
    val expirationMonth: String,
    val expirationYear: String,
    val cvv: String,
    val cardHolderName: String? = null
) : PrimerRawData {

    internal fun setTokenizableValues(creditCard: CreditCardInput): CreditCardInput {
        (creditCard as CreditCardInputImpl).apply {
            this.setValue(PrimerInputElementType.CARD_NUMBER, cardNumber)
            // Month "3" with year "2025" gives "03/2025"; the year is used as given.
            this.setValue(
                PrimerInputElementType.EXPIRY_DATE,
                "${expirationMonth.padStart(2, '0')}/$expirationYear"
            )
            this.setValue(PrimerInputElementType.CVV, cvv)
            // A null name leaves that field untouched.
            cardHolderName?.let { cardholderName ->
                this.setValue(PrimerInputElementType.CARDHOLDER_NAME, cardholderName)
            }
        }
        // Returns the same instance it was given, changed in place.
        return creditCard
    }
}

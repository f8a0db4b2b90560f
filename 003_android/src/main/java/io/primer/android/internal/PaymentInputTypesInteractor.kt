package io.primer.android.internal

import io.primer.android.components.domain.inputs.models.PrimerInputElementType

/**
 * The inputs that the raw data of each payment method type is made of; none for a type that
 * takes no raw data.
 */
internal class PaymentInputTypesInteractor {
    fun getRequiredInputElementTypes(paymentMethodType: String): List<PrimerInputElementType> =
        when (paymentMethodType) {
            "PAYMENT_CARD" -> listOf(
                PrimerInputElementType.CARD_NUMBER,
                PrimerInputElementType.EXPIRY_DATE,
                PrimerInputElementType.CVV,
                PrimerInputElementType.CARDHOLDER_NAME,
            )
            "ADYEN_MBWAY" -> listOf(PrimerInputElementType.PHONE_NUMBER)
            "ADYEN_BLIK" -> listOf(PrimerInputElementType.OTP_CODE)
            "XENDIT_RETAIL_OUTLETS" -> listOf(PrimerInputElementType.RETAIL_OUTLET)
            "ADYEN_BANCONTACT_CARD" -> listOf(
                PrimerInputElementType.CARD_NUMBER,
                PrimerInputElementType.EXPIRY_DATE,
                PrimerInputElementType.CARDHOLDER_NAME,
            )
            else -> emptyList()
        }
}

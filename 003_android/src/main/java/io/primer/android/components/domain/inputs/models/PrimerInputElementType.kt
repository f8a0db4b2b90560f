package io.primer.android.components.domain.inputs.models

/**
 * The inputs of the payment method forms; field is the key each one's value is kept and sent under.
 */
enum class PrimerInputElementType(val field: String) {
    CARD_NUMBER("number"),
    EXPIRY_DATE("expiryDate"),
    CVV("cvv"),
    CARDHOLDER_NAME("cardholderName"),
    COUNTRY_CODE("countryCode"),
    PHONE_NUMBER("phoneNumber"),
    OTP_CODE("otpCode")
}

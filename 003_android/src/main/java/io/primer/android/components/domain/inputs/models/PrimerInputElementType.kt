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
    OTP_CODE("otpCode"),

    // The billing address's inputs (the BILLING_ADDRESS checkout module's options).
    FIRST_NAME("firstName"),
    LAST_NAME("lastName"),
    ADDRESS_LINE_1("addressLine1"),
    ADDRESS_LINE_2("addressLine2"),
    POSTAL_CODE("postalCode"),
    CITY("city"),
    STATE("state"),
    RETAIL_OUTLET("retailOutlet"),
}

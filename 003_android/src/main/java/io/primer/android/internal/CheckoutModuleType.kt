package io.primer.android.internal

/** The configuration's checkout modules (`checkoutModules[].type`); any other name is UNKNOWN. */
enum class CheckoutModuleType {
    BILLING_ADDRESS,
    CARD_INFORMATION,
    SHIPPING,
    UNKNOWN,
}

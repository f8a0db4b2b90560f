package io.primer.android.components.domain.core.models

/** The kinds of headless managers and components a payment method is offered through. */
enum class PrimerPaymentMethodManagerCategory {
    RAW_DATA,
    NATIVE_UI,
    COMPONENT_WITH_REDIRECT,
    STRIPE_ACH,
}

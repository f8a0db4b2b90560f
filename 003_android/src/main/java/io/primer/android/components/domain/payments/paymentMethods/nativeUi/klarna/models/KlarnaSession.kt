package io.primer.android.components.domain.payments.paymentMethods.nativeUi.klarna.models

/**
 * A Klarna payment session: the client token Klarna's payment view is initialized with, the
 * session's id and the payment categories the buyer can choose from.
 */
data class KlarnaSession(
    val clientToken: String,
    val sessionId: String,
    val availableCategories: List<KlarnaPaymentCategory>,
)

/** A payment category of a Klarna session (e.g. pay_now, pay_later, pay_over_time). */
data class KlarnaPaymentCategory(
    val identifier: String,
    val name: String,
    val descriptiveAssetUrl: String,
    val standardAssetUrl: String,
)

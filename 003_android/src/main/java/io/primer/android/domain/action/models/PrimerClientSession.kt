package io.primer.android.domain.action.models

/**
 * The client session as the checkout shows it to the app: its customer and order ids, the order's
 * currency and its total amount in minor units. Each is null when the session has none.
 */
data class PrimerClientSession(
    val customerId: String?,
    val orderId: String?,
    val currencyCode: String?,
    val totalAmount: Int?,
)

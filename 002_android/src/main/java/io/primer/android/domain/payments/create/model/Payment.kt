package io.primer.android.domain.payments.create.model

/**
 * As a data class, two payments with the same id and orderId compare equal.
 */
internal data class Payment(
    val id: String,
    val orderId: String
)

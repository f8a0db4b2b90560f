package io.primer.android.domain.payments.create.model

/**
 * A payment: its id, its order and, where the server gave it, its status. As a data class, two
 * payments with the same fields compare equal.
 */
data class Payment(
    val id: String,
    val orderId: String,
    val status: String? = null,
)

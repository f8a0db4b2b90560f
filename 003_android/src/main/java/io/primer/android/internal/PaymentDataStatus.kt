package io.primer.android.internal

/**
 * The status of a payment as the payments API reports it.
 */
enum class PaymentDataStatus {
    SUCCESS,
    PENDING,
    FAILED,
    DECLINED
}

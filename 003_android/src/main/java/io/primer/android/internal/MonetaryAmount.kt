package io.primer.android.internal

/**
 * An amount in minor units of an ISO 4217 currency (1234 in EUR is 12.34 EUR).
 */
internal data class MonetaryAmount(
    val value: Int,
    val currency: String,
)

/*
 * Bundles a bank's id, name and last4 into one serializable data value.
 */
package io.primer.android.stripe.model

import java.io.Serializable

/**
 * Implementing Serializable lets instances go through Java object serialization.
 */
data class StripeAchBank(
    val id: String,
    val name: String,
    val last4: String,
) : Serializable

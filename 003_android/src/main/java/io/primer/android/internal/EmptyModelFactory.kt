/*
 * Carries no data, and its deserializer ignores the JSON and returns a new empty instance.
 */
package io.primer.android.internal

internal class EmptyModelFactory : BillingAgreementResponse {
    companion object {
        @JvmField
        val factory = JSONObjectDeserializer { EmptyModelFactory() }
    }
}

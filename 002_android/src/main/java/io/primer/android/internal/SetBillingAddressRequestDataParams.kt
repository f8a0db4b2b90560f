/*
 * Request parameters that carry a billing address, serialized by the shared
 * BillingAddressSerializer in the companion.
 */
package io.primer.android.internal

internal data class SetBillingAddressRequestDataParams(internal val billingAddress: BillingAddress) : Serializable {

    companion object {
        val SERIALIZER = BillingAddressSerializer()
    }
}

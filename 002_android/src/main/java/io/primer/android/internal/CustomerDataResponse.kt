/*
 * Holds customer fields parsed from a JSON response. Every field is nullable and defaults to null,
 * so missing keys can be left out.
 */
package io.primer.android.internal

internal data class CustomerDataResponse(
    val customerId: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val emailAddress: String? = null,
    val homePhone: String? = null,
    val mobileNumber: String? = null,
    val workPhone: String? = null,
    val nationalDocumentId: String? = null,
    val billingAddress: AddressDataResponse? = null,
    val shippingAddress: AddressDataResponse? = null
) : DeserializedModel {
    companion object {
        @JvmField
        val serializer: JSONObjectDeserializer<CustomerDataResponse> = CustomerDataModelFactoryImpl()
    }
}

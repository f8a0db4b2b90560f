/*
 * Deserialized order data in which every field is nullable or defaults to an empty list.
 */
package io.primer.android.internal

import io.primer.android.data.configuration.models.CountryCode

internal data class OrderDataResponse(
    var orderId: String? = null,
    var currencyCode: String? = null,
    var merchantAmount: Int? = null,
    val totalOrderAmount: Int? = null,
    var countryCode: CountryCode? = null,
    var lineItems: List<LineItemResponse> = emptyList(),
    val fees: List<LineItemResponse> = emptyList()
) : DeserializedModel {
    companion object {
        @JvmField
        val serializer = OrderDataSerializerImpl()
    }
}

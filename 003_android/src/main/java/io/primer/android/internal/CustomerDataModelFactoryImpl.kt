/*
 * Turns the customer object of a client session's JSON into a CustomerDataResponse. Each text
 * field is read with optNullableString and each address object through
 * AddressDataResponse.fromJson.
 */
package io.primer.android.internal

import org.json.JSONObject

/**
 * Reads the client session's customer; every field may be absent.
 */
internal class CustomerDataModelFactoryImpl : JSONObjectDeserializer<CustomerDataResponse> {

    /**
     * An address key that is absent or not a JSON object gives a null address, because
     * optJSONObject returns null and the let block is skipped.
     */
    override fun deserialize(json: JSONObject): CustomerDataResponse = CustomerDataResponse(
        customerId = json.optNullableString("customerId"),
        firstName = json.optNullableString("firstName"),
        lastName = json.optNullableString("lastName"),
        emailAddress = json.optNullableString("emailAddress"),
        homePhone = json.optNullableString("homePhone"),
        mobileNumber = json.optNullableString("mobileNumber"),
        workPhone = json.optNullableString("workPhone"),
        nationalDocumentId = json.optNullableString("nationalDocumentId"),
        billingAddress = json.optJSONObject("billingAddress")?.let { AddressDataResponse.fromJson(it) },
        shippingAddress = json.optJSONObject("shippingAddress")?.let { AddressDataResponse.fromJson(it) },
    )
}

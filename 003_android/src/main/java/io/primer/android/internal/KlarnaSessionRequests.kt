/*
 * Turns the Klarna session requests into the JSON bodies that the remote data sources post. Each
 * request class has a companion JSONObjectSerializer, and the shared locale and address parts
 * write themselves through toJson, so the checkout, vault and customer-token bodies nest them the
 * same way. The checkout and vault bodies differ mainly in the fixed sessionType each one carries.
 * RequiredValueKey and requireValue turn a missing setting into an IllegalValueException that
 * names the missing key.
 */
package io.primer.android.internal

import org.json.JSONArray
import org.json.JSONObject

/** The currency, country and locale a Klarna session is created for. */
internal data class SessionLocaleData(
    val currencyCode: String?,
    val countryCode: Any?,
    val localeCode: String,
) {
    /**
     * countryCode is written in its toString() form, so a code that is not a string still becomes
     * a JSON string. org.json removes a key that is put with a null value, so a null currency or
     * country leaves its key out instead of writing null.
     */
    fun toJson(): JSONObject = JSONObject().put("currencyCode", currencyCode)
        .put("countryCode", countryCode?.toString()).put("localeCode", localeCode)
}

/** An order line of a Klarna checkout session. */
internal data class LineItem(
    val description: String,
    val unitAmount: Int,
    val reference: String?,
    val quantity: Int,
    val discountAmount: Int?,
    val productType: String?,
    val taxAmount: Int?,
)

/** A billing or shipping address of a Klarna checkout session. */
internal data class AddressData(
    val firstName: String?,
    val lastName: String?,
    val title: String?,
    val city: String?,
    val countryCode: String?,
    val email: String?,
    val addressLine1: String?,
    val addressLine2: String?,
    val phoneNumber: String?,
    val postalCode: String?,
    val state: String?,
    val addressLine3: String?,
) {
    /**
     * As with the locale, each null part is left out of the object, so an address with only a city
     * and a country code yields just those two keys.
     */
    fun toJson(): JSONObject = JSONObject().put("firstName", firstName).put("lastName", lastName)
        .put("title", title).put("city", city).put("countryCode", countryCode).put("email", email)
        .put("addressLine1", addressLine1).put("addressLine2", addressLine2).put("addressLine3", addressLine3)
        .put("phoneNumber", phoneNumber).put("postalCode", postalCode).put("state", state)
}

/** The body of a Klarna checkout payment session. */
internal data class OrderDetails(
    val paymentMethodConfigId: String,
    val totalAmount: Int,
    val localeData: SessionLocaleData,
    val orderItems: List<LineItem>,
    val billingAddress: AddressData?,
    val shippingAddress: AddressData?,
) {
    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<OrderDetails> { t ->
            JSONObject().put("paymentMethodConfigId", t.paymentMethodConfigId).put("sessionType", "ONE_OFF_PAYMENT")
                .put("totalAmount", t.totalAmount).put("localeData", t.localeData.toJson())
                .put("orderItems", JSONArray(t.orderItems.map {
                    // The line's description goes out under the key "name". Items keep their list
                    // order, and an empty list still writes an empty array.
                    JSONObject().put("name", it.description).put("unitAmount", it.unitAmount).put("reference", it.reference)
                        .put("quantity", it.quantity).put("discountAmount", it.discountAmount)
                        .put("productType", it.productType).put("taxAmount", it.taxAmount)
                }))
                .put("billingAddress", t.billingAddress?.toJson()).put("shippingAddress", t.shippingAddress?.toJson())
        }
    }
}

/** The body of a Klarna vault payment session. */
internal data class VaultPaymentSessionData(
    val paymentMethodConfigId: String,
    val description: String?,
    val localeData: SessionLocaleData,
) {
    /**
     * The session type is fixed as RECURRING_PAYMENT. Unlike the checkout body, this one carries
     * no amount, items or addresses.
     */
    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<VaultPaymentSessionData> { t ->
            JSONObject().put("paymentMethodConfigId", t.paymentMethodConfigId).put("sessionType", "RECURRING_PAYMENT")
                .put("description", t.description).put("localeData", t.localeData.toJson())
        }
    }
}

/** The body of `POST {baseUrl}/klarna/customer-tokens`. */
internal data class CreateCustomerTokenDataRequest(
    val paymentMethodConfigId: String,
    val sessionId: String,
    val authorizationToken: String,
    val description: String?,
    val localeData: SessionLocaleData,
) {
    /**
     * Writes all five fields, and a null description is left out.
     */
    companion object {
        @JvmField
        val g = JSONObjectSerializer<CreateCustomerTokenDataRequest> { t ->
            JSONObject().put("paymentMethodConfigId", t.paymentMethodConfigId).put("sessionId", t.sessionId)
                .put("authorizationToken", t.authorizationToken).put("description", t.description)
                .put("localeData", t.localeData.toJson())
        }
    }
}

/** A request that finalizes a payment session. */
internal interface FinalizeSessionDataRequest

/**
 * Shorthand for the serializer type of a Klarna finalize request.
 */
internal typealias RequestSerializer = JSONObjectSerializer<FinalizeKlarnaSessionDataRequest>

/** The settings and session values a Klarna session cannot be created without. */
internal enum class RequiredValueKey : ValidationKey {
    // Each entry is the key that requireValue puts in its message: a null total gives "Required
    // value for TOTAL_ORDER_AMOUNT was null."
    PAYMENT_METHOD_CONFIG_ID,
    TOTAL_ORDER_AMOUNT,
    ORDER_LINE_ITEM_DESCRIPTION,
    ORDER_LINE_ITEM_UNIT_AMOUNT,
}

/** [value], or an IllegalValueException naming [key] when it is missing. */
internal fun <T : Any> requireValue(value: T?, key: RequiredValueKey): T =
    value ?: throw IllegalValueException(key, "Required value for $key was null.")

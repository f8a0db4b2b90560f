// Stand-in for the payments API's billing-address action, sent by the drop-in card form when the
// configuration has the BILLING_ADDRESS checkout module:
//   SET_BILLING_ADDRESS {billingAddress{firstName, lastName, addressLine1, addressLine2, city, state,
//   postalCode, countryCode}} in POST /client-session/actions: countryCode, when sent, must be an
//   ISO 3166 code; the address is kept as the client session's customer.billingAddress.
package stubs.paymentsapi

import java.util.Locale
import org.json.JSONObject
import stubs.paymentsapi.PaymentsApiServer.ApiException

internal object BillingAddressApi {
    private val fields = listOf("firstName", "lastName", "addressLine1", "addressLine2", "city", "state", "postalCode", "countryCode")

    fun setBillingAddress(session: PaymentsApiServer.Session, params: JSONObject?, index: Int) {
        val address = params?.optJSONObject("billingAddress")
            ?: throw ApiException(400, "InvalidRequest", "actions[$index].params.billingAddress is required")
        val country = address.optString("countryCode")
        if (country.isNotEmpty() && country !in Locale.getISOCountries()) {
            throw ApiException(400, "InvalidRequest", "actions[$index].params.billingAddress.countryCode '$country' is not a country")
        }
        val kept = JSONObject()
        fields.forEach { key -> address.optString(key).takeIf(String::isNotEmpty)?.let { kept.put(key, it) } }
        val customer = session.clientSession.optJSONObject("customer")
            ?: JSONObject().also { session.clientSession.put("customer", it) }
        customer.put("billingAddress", kept)
    }
}

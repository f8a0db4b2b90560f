/*
 * Resolves iPay88's validation rules from an IPay88Container and runs them on a session built from
 * JSON and a client token. session gives a valid session by default and lets a test change one
 * value. firstFailure runs every rule and reports the key of the first Failure in the rules'
 * order. Each test case breaks a single value, so the key names the rule that caught it.
 */
package io.primer.android.ipay88

import io.primer.android.internal.CheckoutSession
import io.primer.android.internal.ClientToken
import io.primer.android.internal.Failure
import io.primer.android.internal.IPay88ValidationData
import io.primer.android.internal.IllegalValueException
import io.primer.android.internal.SessionCache
import io.primer.android.ipay88.di.IPay88Container
import io.primer.android.ipay88.implementation.validation.resolvers.IPay88ValidationRulesResolver
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** iPay88's validation rules, resolved from IPay88Container: the first rule a session fails is the error. */
@RunWith(RobolectricTestRunner::class)
class IPay88RulesTest {
    /**
     * The container is registered with a fresh SessionCache, and the rules are resolved once for
     * each test instance.
     */
    private val rules = IPay88Container { SessionCache() }.apply { registerInitialDependencies() }
        .resolve<IPay88ValidationRulesResolver>().resolve()

    private fun session(change: JSONObject.() -> Unit = {}): JSONObject = JSONObject().put("customerId", "c-1")
        .put("order", JSONObject().put("currencyCode", "MYR").put("totalOrderAmount", 1250)
            .put("lineItems", JSONArray().put(JSONObject().put("name", "Shoes").put("quantity", 1))))
        .put("customer", JSONObject().put("firstName", "Aisyah").put("lastName", "Rahman").put("emailAddress", "a@example.com"))
        .apply(change)

    /** The key of the first failed rule, or null when all pass. */
    private fun firstFailure(session: JSONObject, customerReference: String? = null): String? {
        // Only customerReference varies between calls.
        val token = ClientToken(null, null, "CHECKOUT", "t", 0, null, null, null, null, 0L, null, null, null, null, null, null,
            customerReference = customerReference)
        val data = IPay88ValidationData(CheckoutSession.fromJson(session), token)
        // Every rule runs. filterIsInstance keeps the failures in list order, and the cast expects
        // each failure to hold an IllegalValueException.
        return rules.map { it.map(data) }.filterIsInstance<Failure>().firstOrNull()
            ?.let { (it.exception as IllegalValueException).key.toString() }
    }

    @Test
    fun aSessionPassesWithItsAmountCurrencyItemsAndTheCustomersNames() {
        assertEquals(null, firstFailure(session(), customerReference = "c-1"))
    }

    @Test
    fun eachMissingOrInvalidValueIsReportedByItsKey() {
        assertEquals("ILLEGAL_AMOUNT", firstFailure(session { getJSONObject("order").remove("totalOrderAmount") }))
        assertEquals("ILLEGAL_CURRENCY_CODE", firstFailure(session { getJSONObject("order").put("currencyCode", "XYZ") }))
        // An empty item list fails the product description rule as well.
        assertEquals("ILLEGAL_PRODUCT_DESCRIPTION", firstFailure(session { getJSONObject("order").put("lineItems", JSONArray()) }))
        val unnamed = JSONObject().put("description", "").put("name", "").put("quantity", 1)
        // Items whose name and description are both empty count as having no description.
        assertEquals("ILLEGAL_PRODUCT_DESCRIPTION", firstFailure(session { getJSONObject("order").put("lineItems", JSONArray().put(unnamed).put(unnamed)) }))
        assertEquals("ILLEGAL_CUSTOMER_LAST_NAME", firstFailure(session { getJSONObject("customer").put("lastName", " ") }))
        assertEquals("ILLEGAL_CUSTOMER_EMAIL", firstFailure(session { getJSONObject("customer").put("emailAddress", "nobody") }))
        // A client token that names a customer needs the session's customer id.
        assertEquals("ILLEGAL_CUSTOMER_ID", firstFailure(session { remove("customerId") }, customerReference = "c-1"))
        // Without a customer reference on the token, a session with no customer id passes.
        assertEquals(null, firstFailure(session { remove("customerId") }))
    }
}

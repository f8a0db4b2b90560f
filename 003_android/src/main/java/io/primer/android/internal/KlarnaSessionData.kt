package io.primer.android.internal

import org.json.JSONArray
import org.json.JSONObject

/**
 * A Klarna payment session as the payments API created it: its id, the client token of Klarna's
 * payment view and its payment categories. It goes back to the API with the authorization or
 * customer token that is tokenized.
 */
internal data class KlarnaSessionData(
    val sessionId: String,
    val clientToken: String,
    val paymentCategories: List<KlarnaPaymentCategoryData>,
) {
    internal data class KlarnaPaymentCategoryData(
        val categoryName: String,
        val displayName: String,
        val displayDescription: String,
        val displayImageUrl: String,
    )

    fun toJson(): JSONObject = JSONObject().put("sessionId", sessionId).put("clientToken", clientToken)
        .put("paymentCategories", JSONArray(paymentCategories.map {
            JSONObject().put("identifier", it.categoryName).put("name", it.displayName)
                .put("assetUrls", JSONObject().put("descriptive", it.displayDescription).put("standard", it.displayImageUrl))
        }))

    companion object {
        /** Read by name ("l") where the session data is part of another response. */
        @JvmField
        val l = JSONObjectDeserializer { json ->
            val categories = json.optJSONArray("paymentCategories") ?: JSONArray()
            KlarnaSessionData(
                json.getString("sessionId"),
                json.getString("clientToken"),
                (0 until categories.length()).map(categories::getJSONObject).map {
                    val assets = it.optJSONObject("assetUrls") ?: JSONObject()
                    KlarnaPaymentCategoryData(
                        it.getString("identifier"), it.getString("name"),
                        assets.optString("descriptive"), assets.optString("standard"),
                    )
                },
            )
        }
    }
}

/** The session data of a customer-token response: the same Klarna session. */
internal typealias SessionData = KlarnaSessionData

package io.primer.android.internal

import org.json.JSONArray
import org.json.JSONObject

/**
 * Posts client-session actions to the payments API.
 */
internal class RemoteActionDataSource(
    val httpDataSource: HttpDataSource
) {
    /** POST {coreUrl}/client-session/actions; the answer holds the updated client session. */
    suspend fun execute(coreUrl: String, actions: JSONArray): CheckoutSession =
        httpDataSource.httpClient.suspendPost(
            "$coreUrl/client-session/actions",
            ClientSessionActions(actions),
            ClientSessionActions::class.java,
        ).value.clientSession ?: error("No client session in the answer")

    /** The actions sent, or the client session answered. */
    class ClientSessionActions(val actions: JSONArray, val clientSession: CheckoutSession? = null) {
        companion object {
            @JvmField
            val serializer = JSONObjectSerializer<ClientSessionActions> { JSONObject().put("actions", it.actions) }

            @JvmField
            val deserializer = JSONObjectDeserializer {
                ClientSessionActions(JSONArray(), CheckoutSession.fromJson(it.getJSONObject("clientSession")))
            }
        }
    }
}

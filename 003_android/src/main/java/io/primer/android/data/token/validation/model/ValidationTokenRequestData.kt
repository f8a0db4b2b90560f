/*
 * Wraps a client token in a serializable data class whose companion builds the token's JSON object
 * by hand.
 */
package io.primer.android.data.token.validation.model

import io.primer.android.internal.JSONObjectSerializer
import kotlinx.serialization.Serializable
import org.json.JSONObject

@Serializable
internal data class ValidationTokenRequestData(val clientToken: String) {
    companion object {
        /**
         * Writes {"clientToken": ...}, the body the HTTP client sends.
         */
        @JvmField
        val jsonSerializer: JSONObjectSerializer<ValidationTokenRequestData> =
            JSONObjectSerializer { JSONObject().put("clientToken", it.clientToken) }
    }
}

/*
 * Models a response that carries a required payment method token plus an optional resume token and
 * authentication, built from a JSON object by the companion's deserializer.
 */
package io.primer.android.threeds.data.models

import io.primer.android.data.tokenization.models.PaymentMethodTokenInternal
import io.primer.android.internal.JSONObjectDeserializer
import io.primer.android.internal.optNullableString
import kotlinx.serialization.Serializable

@Serializable
data class PostAuthResponse(
    val token: PaymentMethodTokenInternal,
    val resumeToken: String?,
    val authentication: Authentication?
) {
    internal companion object {
        /**
         * Only "token" is required; a missing "resumeToken" or "authentication" key yields null.
         */
        @JvmField
        val deserializer = JSONObjectDeserializer { json ->
            PostAuthResponse(
                PaymentMethodTokenInternal.fromJson(json.getJSONObject("token")),
                json.optNullableString("resumeToken"),
                json.optJSONObject("authentication")?.let(Authentication::fromJson),
            )
        }
    }
}

/*
 * Serializes a request by checking its runtime type and handing it to
 * TokenizationCheckoutRequest's or DeeplinkRequest's own serializer.
 */
package io.primer.android.internal

internal abstract class JsonRequestConverter : ExtendedMarker {
    companion object {
        @Suppress("UnusedPrivateMember", "ReturnCount")
        @JvmField
        val serializer = JSONObjectSerializer<JsonRequestConverter> { k ->
            when (k) {
                is TokenizationCheckoutRequest -> {
                    TokenizationCheckoutRequest.serializer.serialize(k)
                }

                is DeeplinkRequest -> {
                    DeeplinkRequest.serializer.serialize(k)
                }

                else -> {
                    // Any other subclass reaches this branch, so a new request type needs its own
                    // branch here or serializing it fails at runtime.
                    throw IllegalStateException("Unsupported instance of $k")
                }
            }
        }
    }
}

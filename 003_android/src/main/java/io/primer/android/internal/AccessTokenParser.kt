/*
 * Splits the token on dots, Base64 URL-safe decodes each segment and parses the first segment
 * whose JSON has an "accessToken" key into a ClientToken. The parsing uses a deserializer read by
 * reflection from the static field "A" of ClientToken. The token is returned only if its
 * expiration, in seconds, is still in the future.
 */
package io.primer.android.internal

import android.util.Base64
import java.util.concurrent.TimeUnit
import org.json.JSONObject

internal abstract class AccessTokenParser {
    companion object {
        fun parseAccessToken(encoded: String): ClientToken {
            // Blank input fails before any segment is decoded.
            if (encoded.isBlank()) throw InvalidClientTokenException()
            encoded.split(".").forEach {
                val decodedString = String(Base64.decode(it, Base64.URL_SAFE), Charsets.UTF_8)
                // Segments without this key are skipped, so segment order does not matter.
                if (decodedString.contains("\"accessToken\":")) {
                    val field = ClientToken::class.java.getDeclaredField("A")
                    if (field.type == JSONObjectDeserializer::class.java) {
                        val clientTokenDeserializer = field.get(null) as JSONObjectDeserializer<ClientToken>
                        val clientToken =
                            clientTokenDeserializer.deserialize(JSONObject(decodedString))
                        val tokenExpiry = clientToken.expiration
                        val currentTimestamp =
                            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                        // Both values are epoch seconds, so a token whose expiry equals the
                        // current second is rejected as expired.
                        if (currentTimestamp < tokenExpiry) {
                            return clientToken
                        } else {
                            throw ExpiredClientTokenException()
                        }
                    }
                    else throw IllegalStateException("Deserializer is not of the type JSONObjectDeserializer")
                }
            }
            // Reached only when no segment contained an access token.
            throw InvalidClientTokenException()
        }
    }
}

/*
 * Turns an HTTP response body into ErrorCodes. It reads a JSONObjectDeserializer from a static
 * field of ErrorCodes by reflection and passes it the body parsed as JSON.
 */
package io.primer.android.internal

import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

internal object ResponseJsonParser {
    fun parseResponse(response: Response): ErrorCodes {
        // getDeclaredField throws NoSuchFieldException if ErrorCodes declares no field f, and
        // get(null) requires that field to be static.
        val deserializerField = ErrorCodes::class.java.getDeclaredField("f")
        return if (deserializerField.type == JSONObjectDeserializer::class.java) {
            @Suppress("UNCHECKED_CAST")
            (deserializerField.get(null) as JSONObjectDeserializer<ErrorCodes>).deserialize(
                json = response.body.toJsonObject()
            )
        } else {
            throw IllegalStateException("Deserializer is not of the type JSONObjectDeserializer")
        }
    }

    private fun ResponseBody?.toJsonObject(): JSONObject {
        // string() consumes the response body, so the body cannot be read again after this call.
        return this?.string()?.let { body ->
            try {
                // The nested error object is preferred, so a body of {"error":{...}} yields the
                // inner object. Otherwise the whole body is used.
                JSONObject(body).optJSONObject("error") ?: JSONObject(
                    body
                )
            } catch (e: Exception) {
                // Malformed JSON is logged and replaced by a fallback object holding only a
                // description, so the deserializer still receives input.
                val errorId = ErrorCodes.DECODE_FAILURE
                DefaultLogReporter().warn("$errorId: Failed to decode json response: $body")
                JSONObject(
                    """{
                "description":"Failed to decode json response."
            }"""
                )
            }
        } ?: run {
            // A null body gets the same fallback object as malformed JSON.
            JSONObject(
                """{
                "description":"Failed to decode json response."
            }"""
            )
        }
    }
}

package io.primer.android.internal

import org.json.JSONObject

/**
 * The body of the POST to a payment's complete URL ([PostRequestExecutor]): one field, [key] set
 * to [value].
 */
internal data class PostRequestData(val key: String, val value: String) : RequestPayload {
    companion object {
        @JvmField
        val c = JSONObjectSerializer<PostRequestData> { data -> JSONObject().put(data.key, data.value) }
    }
}

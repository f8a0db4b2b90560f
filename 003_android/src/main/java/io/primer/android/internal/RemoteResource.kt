package io.primer.android.internal

import org.json.JSONObject

/**
 * A JSON document fetched by GET ([HttpRequestExecutor]), kept as the object received.
 */
internal data class RemoteResource(val json: JSONObject) {
    companion object {
        @JvmField
        val b = JSONObjectDeserializer { json -> RemoteResource(json) }
    }
}

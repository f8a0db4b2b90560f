/*
 * Serializes an EmptyJsonProvider as a new, empty JSONObject created on each call.
 */
package io.primer.android.internal

import org.json.JSONObject

internal class EmptyJsonProvider : JSONObjectSerializable {
    companion object {
        @JvmField
        val emptyJsonMapper = JSONObjectSerializer<EmptyJsonProvider> {
                JSONObject()
        }
    }
}

/*
 * Holds an optional network value. Its companion object keeps one shared serializer and one shared
 * deserializer, so callers can convert it to and from JSON without making their own converters.
 */
package io.primer.android.data.tokenization.models

import io.primer.android.internal.BinDataDeserializer
import io.primer.android.internal.BinDataSerializer
import io.primer.android.internal.DeserializedModel
import io.primer.android.internal.JsonDeserializer
import io.primer.android.internal.JsonSerializer
import io.primer.android.internal.Serializable

internal data class BinData(
    val network: String? = null
) : Serializable, DeserializedModel {

    companion object {

        private const val NETWORK_FIELD = "network"

        @JvmField
        val serializer: JsonSerializer<BinData> = BinDataSerializer()

        @JvmField
        val deserializer: JsonDeserializer<BinData> = BinDataDeserializer()
    }
}

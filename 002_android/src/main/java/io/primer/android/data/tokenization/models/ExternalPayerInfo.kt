/*
 * A model holding a single required email. It is read from JSON through the deserializer on its
 * companion object; unlike BinData, it has no serializer.
 */
package io.primer.android.data.tokenization.models

import io.primer.android.internal.DeserializedModel
import io.primer.android.internal.ExternalPayerInfoDeserializer
import io.primer.android.internal.JsonDeserializer

internal data class ExternalPayerInfo(
    val email: String
) : DeserializedModel {

    companion object {

        private const val EMAIL_FIELD = "email"

        @JvmField
        val deserializer: JsonDeserializer<ExternalPayerInfo> = ExternalPayerInfoDeserializer()
    }
}

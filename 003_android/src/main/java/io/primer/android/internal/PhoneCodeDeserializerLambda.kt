/*
 * Deserializes JSON into a PrimerPhoneCode by reading the class's static deserializer field
 * through reflection and delegating to it. It fails if that field has another type.
 */
package io.primer.android.internal

import io.primer.android.domain.action.models.PrimerPhoneCode
import org.json.JSONObject

internal object PhoneCodeDeserializerLambda : (JSONObject) -> PrimerPhoneCode {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(json: JSONObject): PrimerPhoneCode =
        PrimerPhoneCode::class.java.getDeclaredField("deserializer")
            .takeIf { it.type == JSONObjectDeserializer::class.java }
            ?.let { (it.get(null) as JSONObjectDeserializer<PrimerPhoneCode>).deserialize(json) }
            ?: error("Deserializer is not of the type JSONObjectDeserializer")
}

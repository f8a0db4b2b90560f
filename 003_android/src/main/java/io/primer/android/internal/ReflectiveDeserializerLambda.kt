package io.primer.android.internal

import org.json.JSONObject

internal object ReflectiveDeserializerLambda : (JSONObject) -> JsonDeserializable {
  override fun invoke(json: JSONObject): JsonDeserializable {
    return json
        .run {
          // field.get(null) below reads the field statically.
          val field =
              JsonDeserializable::class.java.getDeclaredField(
                  "c"
              )
          // Requires the declared type to be exactly JSONObjectDeserializer, so a field declared
          // as a subtype throws.
          if (JSONObjectDeserializer::class.java == field.type) {
            (field.get(null) as JSONObjectDeserializer<*>)
                .deserialize(this) as JsonDeserializable
          } else {
            throw IllegalStateException("Deserializer is not of the type JSONObjectDeserializer")
          }
        }
  }
}

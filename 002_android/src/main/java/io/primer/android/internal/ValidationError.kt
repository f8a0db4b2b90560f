/*
 * Deserialized validation error pairing a model string with its error details, plus a shared
 * deserializer instance.
 */
package io.primer.android.internal

data class ValidationError(
    val model: String,
    val errors: List<ErrorDetails>
) : DeserializedModel {

    companion object {
        val deserializer = ValidationErrorDeserializer()
    }
}

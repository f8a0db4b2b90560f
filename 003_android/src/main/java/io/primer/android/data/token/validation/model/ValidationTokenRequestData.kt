package io.primer.android.data.token.validation.model

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates the serializer; the property name clientToken becomes the field
 * key.
 */
@Serializable
internal data class ValidationTokenRequestData(val clientToken: String)

/*
 * Deserialized set of icon URLs in colored, light and dark variants, any of which may be absent.
 */
package io.primer.android.internal

internal data class IconUrlDataResponse(
    val colored: String?,
    val light: String?,
    val dark: String?
) : DeserializedModel {

    companion object {
        @JvmField @Suppress("JvmFieldPlacement")
        val CREATOR = IconUrlDataResponseDeserializer()
    }
}

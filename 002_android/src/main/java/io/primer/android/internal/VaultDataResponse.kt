/*
 * Deserialized vault data holding a customer id, with a shared deserializer instance.
 */
package io.primer.android.internal

internal data class VaultDataResponse(internal val customerId: String) : DeserializedModel {
    companion object {
        val DESERIALIZER = VaultDataDeserializer()
    }
}

/*
 * Maps a capability name string to its enum constant, falling back to UNKNOWN instead of throwing
 * the way valueOf would.
 */
package io.primer.android.configuration.data.model

internal enum class PaymentMethodCapability {
    BACKEND_DRIVEN,
    UNKNOWN;

    internal companion object {
        // Returns UNKNOWN for null or unrecognised names
        @Suppress("ReturnCount")
        fun safeValueOf(type: String?): PaymentMethodCapability {
            entries.forEach {
                // The match is exact and case-sensitive, so "backend_driven" yields UNKNOWN.
                if (type == it.name) return it
            }

            return UNKNOWN
        }
    }
}

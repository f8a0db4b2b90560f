package io.primer.android.internal

/**
 * A body key allowed in logs together with the keys allowed inside its nested object or array.
 * Plain string entries allow one key at their level only.
 */
internal data class WhitelistEntry(
    val name: String,
    val children: List<Any> = emptyList()
)

package io.primer.android.internal

/**
 * Identifies a cached configuration: the client token it was fetched with and the clock time,
 * in milliseconds, at which it stops being valid.
 */
internal data class ConfigurationCacheKey(
    val expiresAt: Long,
    val clientToken: String,
)

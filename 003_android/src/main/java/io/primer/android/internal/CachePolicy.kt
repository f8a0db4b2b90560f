package io.primer.android.internal

/**
 * Whether a configuration fetch may answer from the session cache.
 */
sealed class CachePolicy

/**
 * A cached configuration for the same client token is used until its time to live ends.
 */
object CachingEnabled : CachePolicy()

/**
 * Every fetch goes to the network.
 */
object CachingDisabled : CachePolicy()

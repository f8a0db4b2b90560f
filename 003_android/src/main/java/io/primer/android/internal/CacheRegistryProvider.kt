package io.primer.android.internal

/**
 * Gives the one process-wide [CacheRegistry].
 */
internal object CacheRegistryProvider : () -> CacheRegistry {
    override fun invoke(): CacheRegistry = CacheRegistry.INSTANCE
}

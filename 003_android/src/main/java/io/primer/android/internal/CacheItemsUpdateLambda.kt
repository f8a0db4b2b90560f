package io.primer.android.internal

internal class CacheItemsUpdateLambda(
    private val holder: RetailOutletRepository,
) : (ItemsUpdate) -> Unit {
    /**
     * Clearing first means an empty update leaves the cache empty.
     */
    override fun invoke(p1: ItemsUpdate) {
        // Replaces the cached items with the received ones
        holder.localDataSource.items.clear()
        holder.localDataSource.items.addAll(p1.items)
    }
}

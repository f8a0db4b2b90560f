/*
 * Removes entries from the static cache held by EventDispatcher, either the single entry stored
 * under this invalidator's key or every entry at once.
 */
package io.primer.android.internal;

public final class CacheInvalidator {

    public final CacheKey id;

    public CacheInvalidator(CacheKey id) {
        this.id = id;
    }

    /**
     * Default-argument bridge: when bit 0 of mask is set, clearAll becomes false, so mask 1 with
     * clearAll true still removes only this key's entry.
     */
    public static void invalidate$default(CacheInvalidator cacheInvalidator, boolean clearAll, int mask, Object marker) {
        if ((mask & 1) != 0) {
            clearAll = false;
        }
        cacheInvalidator.invalidate(clearAll);
    }

    // Clears every cached entry, or only the one for this key
    public final void invalidate(boolean clearAll) {
        if (clearAll) {
            EventDispatcher.cache.clear();
        } else {
            EventDispatcher.cache.remove(this.id);
        }
    }
}

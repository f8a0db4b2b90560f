/*
 * Cache of MapHolder values in insertion order; clear empties each holder's inner map and then
 * removes every entry.
 */
package io.primer.android.internal;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SessionCache {
  public final LinkedHashMap cache = new LinkedHashMap<>();

  public final LinkedHashMap getCache() {
    return cache;
  }

  public final void clear() {
    // Each holder's inner map is emptied before the cache itself is cleared, so holders still
    // referenced elsewhere end up empty too; a value that is not a MapHolder throws
    // ClassCastException.
    for (Map.Entry entry : (Set<Map.Entry>) cache.entrySet()) {
      ((MapHolder) entry.getValue()).map.clear();
    }
    cache.clear();
  }
}

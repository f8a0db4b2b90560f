package io.primer.android.internal;

import java.util.LinkedHashMap;

/**
 * Each instance owns its own insertion-ordered map. The getter returns that same map, so caller
 * changes affect it.
 */
public abstract class MapHolder {
    public final LinkedHashMap map = new LinkedHashMap();

    public final LinkedHashMap getMap() {
        return this.map;
    }

    /** Registers the container's entries; the modular containers override it. */
    public void registerInitialDependencies() {
    }
}

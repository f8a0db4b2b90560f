package io.primer.android.internal;

import java.io.Serializable;

/**
 * Serializable base holding one name, fixed at construction.
 */
public abstract class NamedEntry implements Serializable {
    public final String name;

    public NamedEntry(String str) {
        this.name = str;
    }

    /**
     * The int argument is ignored; only the name is stored.
     */
    public NamedEntry(String str, int i) {
        this(str);
    }

    public String getName() {
        return this.name;
    }
}

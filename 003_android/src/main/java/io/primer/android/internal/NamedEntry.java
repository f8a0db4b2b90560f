/*
 * Serializable base that holds an immutable name; the two-argument constructor ignores its int and
 * delegates to the one-argument form.
 */
package io.primer.android.internal;

import java.io.Serializable;

public abstract class NamedEntry implements Serializable {
    public final String name;

    public NamedEntry(String name) {
        this.name = name;
    }

    public NamedEntry(String name, int unused) {
        this(name);
    }

    public String getName() {
        return this.name;
    }
}

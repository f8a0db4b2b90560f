/*
 * Throws ClassCastException for any non-null argument; null passes silently.
 */
package io.primer.android.internal;

public abstract class NullCheckUtil {
    public static void requireNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }
}

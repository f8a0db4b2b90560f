package io.primer.android.internal;

public abstract class NullCheckUtil {
    /**
     * Only null passes; any other value throws ClassCastException.
     */
    public static void requireNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }
}

/*
 * Holds a single constant, NONE, equal to 0.
 */
package io.primer.android.internal;

public interface FlagConstants {
    public static final int NONE = 0;
}

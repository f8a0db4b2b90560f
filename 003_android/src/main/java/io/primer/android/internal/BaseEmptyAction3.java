/*
 * Abstract base class with no members; the int constructor ignores its argument.
 */
package io.primer.android.internal;

public abstract class BaseEmptyAction3 {
    public BaseEmptyAction3() {
    }

    public BaseEmptyAction3(int i) {
        this();
    }
}

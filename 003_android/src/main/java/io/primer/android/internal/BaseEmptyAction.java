/*
 * Abstract base for ResultMarker types; the int constructor ignores its argument.
 */
package io.primer.android.internal;

public abstract class BaseEmptyAction implements ResultMarker {
    public BaseEmptyAction() {
    }

    public BaseEmptyAction(int i) {
        this();
    }
}

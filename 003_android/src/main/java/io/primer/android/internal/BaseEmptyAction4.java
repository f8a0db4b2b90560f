/*
 * Abstract base for ActionHandler types; the int constructor ignores its argument.
 */
package io.primer.android.internal;

public abstract class BaseEmptyAction4 implements ActionHandler {
    public BaseEmptyAction4() {
    }

    public BaseEmptyAction4(int i) {
        this();
    }
}

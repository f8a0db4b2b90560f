/*
 * Abstract base for UseCaseParams types; the int constructor ignores its argument.
 */
package io.primer.android.internal;

public abstract class BaseEmptyAction2 implements UseCaseParams {
    public BaseEmptyAction2() {
    }

    public BaseEmptyAction2(int i) {
        this();
    }
}

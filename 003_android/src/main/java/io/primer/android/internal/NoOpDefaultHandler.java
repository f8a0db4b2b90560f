/*
 * Stateless PrimerErrorModel subtype shared through the static INSTANCE field; passes 0 upward.
 */
package io.primer.android.internal;

public final class NoOpDefaultHandler extends PrimerErrorModel {
    public static final NoOpDefaultHandler INSTANCE = new NoOpDefaultHandler();

    public NoOpDefaultHandler() {
        super(0);
    }
}

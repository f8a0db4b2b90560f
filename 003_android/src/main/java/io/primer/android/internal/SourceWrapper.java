/*
 * SdkInitInteractor that only stores the ContextStateStore passed to its constructor.
 */
package io.primer.android.internal;

public final class SourceWrapper implements SdkInitInteractor {
    public final ContextStateStore source;

    public SourceWrapper(ContextStateStore source) {
        this.source = source;
    }
}

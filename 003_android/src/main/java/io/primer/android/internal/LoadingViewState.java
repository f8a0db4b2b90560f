/*
 * Loading ViewState shared through INSTANCE; passes 0 to the superclass constructor.
 */
package io.primer.android.internal;

public final class LoadingViewState extends ViewState {
  public static final LoadingViewState INSTANCE = new LoadingViewState();

  public LoadingViewState() {
    super(0);
  }
}

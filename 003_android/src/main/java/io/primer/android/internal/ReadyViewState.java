/*
 * Ready ViewState shared through INSTANCE; passes 0 to the superclass constructor.
 */
package io.primer.android.internal;

public final class ReadyViewState extends ViewState {
  public static final ReadyViewState INSTANCE = new ReadyViewState();

  public ReadyViewState() {
    super(0);
  }
}

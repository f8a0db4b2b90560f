/*
 * Idle ViewState shared through INSTANCE; passes 0 to the superclass constructor.
 */
package io.primer.android.internal;

public final class IdleViewState extends ViewState {
  public static final IdleViewState INSTANCE = new IdleViewState();

  public IdleViewState() {
    super(0);
  }
}

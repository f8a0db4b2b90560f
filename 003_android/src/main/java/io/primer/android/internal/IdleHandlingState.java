/*
 * Idle HandlingState shared through INSTANCE; passes 0 to the superclass constructor.
 */
package io.primer.android.internal;

public final class IdleHandlingState extends HandlingState {
  public static final IdleHandlingState INSTANCE = new IdleHandlingState();

  public IdleHandlingState() {
    super(0);
  }
}

/*
 * Started PollingState shared through INSTANCE; passes 0 to the superclass constructor.
 */
package io.primer.android.internal;

public final class PollingStarted extends PollingState {
  public static final PollingStarted INSTANCE = new PollingStarted();

  public PollingStarted() {
    super(0);
  }
}

/*
 * Stopped PollingState shared through INSTANCE; passes 0 to the superclass constructor.
 */
package io.primer.android.internal;

public final class PollingStopped extends PollingState {
  public static final PollingStopped INSTANCE = new PollingStopped();

  public PollingStopped() {
    super(0);
  }
}

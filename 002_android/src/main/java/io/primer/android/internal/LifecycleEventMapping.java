/*
 * Lookup table used by switches over lifecycle events: ON_CREATE maps to 1, ON_DESTROY to 2, and
 * every other event stays 0.
 */
package io.primer.android.internal;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventMapping {
  public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

  static {
    int[] mapping = new int[Lifecycle.Event.values().length];
    mapping[Lifecycle.Event.ON_CREATE.ordinal()] = 1;
    mapping[Lifecycle.Event.ON_DESTROY.ordinal()] = 2;
    $SwitchMap$androidx$lifecycle$Lifecycle$Event = mapping;
  }
}

/*
 * Supplies a single Item through getItem and declares a shared DEFAULT_INDEX constant of zero.
 */
package io.primer.android.internal;

public interface ItemProvider {
  public static final int DEFAULT_INDEX = 0;

  Item getItem();
}

/*
 * Static accessor returning the ItemList held in SerializationUtils.itemList.
 */
package io.primer.android.internal;

public abstract class ListProvider {
  public static ItemList getItemList() {
    return SerializationUtils.itemList;
  }
}

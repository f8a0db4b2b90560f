/*
 * ItemSource whose list ListBuilder creates once per instance from
 * WhitelistedKeysConfigLambda.INSTANCE; getItems returns that same list every time.
 */
package io.primer.android.internal;

import java.util.ArrayList;

public final class ItemList implements ItemSource {
  public final ArrayList items = ListBuilder.create(WhitelistedKeysConfigLambda.INSTANCE);

  @Override
  public final ArrayList getItems() {
    return items;
  }
}

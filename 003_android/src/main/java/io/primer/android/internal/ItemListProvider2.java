/*
 * Builds its item list once, in the constructor, from WhitelistedKeysBuilder.instance; getItems
 * returns that same mutable list on every call.
 */
package io.primer.android.internal;

import java.util.ArrayList;

public final class ItemListProvider2 implements ItemsProvider {
    public final ArrayList items;

    public ItemListProvider2() {
        this.items = ItemListFactory.createItems(WhitelistedKeysBuilder.instance);
    }

    @Override
    public ArrayList getItems() {
        return this.items;
    }
}

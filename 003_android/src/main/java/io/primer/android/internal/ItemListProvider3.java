/*
 * Builds its item list once, in the constructor, from ItemDefaults2; getItems returns that same
 * mutable list on every call.
 */
package io.primer.android.internal;

import java.util.ArrayList;

public final class ItemListProvider3 implements ItemsProvider {
    public final ArrayList items;

    public ItemListProvider3() {
        this.items = ItemListFactory.createItems(ItemDefaults2.INSTANCE);
    }

    @Override
    public ArrayList getItems() {
        return this.items;
    }
}

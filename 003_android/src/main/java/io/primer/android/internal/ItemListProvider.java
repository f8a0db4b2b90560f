/*
 * Builds its item list once, in the constructor, from ItemDefaults; getItems returns that same
 * mutable list on every call.
 */
package io.primer.android.internal;

import java.util.ArrayList;

public final class ItemListProvider implements ItemsProvider {
    public final ArrayList items;

    public ItemListProvider() {
        this.items = ItemListFactory.createItems(ItemDefaults.INSTANCE);
    }

    @Override
    public ArrayList getItems() {
        return this.items;
    }
}

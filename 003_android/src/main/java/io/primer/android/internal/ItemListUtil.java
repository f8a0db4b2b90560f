/*
 * Appends a new ListItem wrapping the given string to the supplied list.
 */
package io.primer.android.internal;

import java.util.ArrayList;

public abstract class ItemListUtil {
    public static void addItem(String value, ArrayList list) {
        list.add(new ListItem(value));
    }
}

/*
 * Static accessor that returns the ItemListProvider held in ConfigurationDataResponse.cardList.
 */
package io.primer.android.internal;

public abstract class SharedListAccess {
    public static ItemListProvider getSharedList() {
        return ConfigurationDataResponse.cardList;
    }
}

/*
 * Static accessor that returns the ItemListProvider2 held in
 * PaypalCreateBillingAgreementDataRequest.itemList.
 */
package io.primer.android.internal;

public abstract class ItemListAccess {
    public static ItemListProvider2 getItemList() {
        return PaypalCreateBillingAgreementDataRequest.itemList;
    }
}

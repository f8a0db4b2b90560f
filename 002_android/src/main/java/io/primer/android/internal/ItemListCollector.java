/*
 * Collector that turns each emitted list of DisplayItem objects into ItemModel objects and posts
 * the new list to the items LiveData of the bank selection view model.
 */
package io.primer.android.internal;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ItemListCollector implements FlowCollector {

    public final BankSelectionViewModel viewModel;

    public ItemListCollector(BankSelectionViewModel bankSelectionViewModel) {
        this.viewModel = bankSelectionViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        Iterable<DisplayItem> displayItems = (List) value;
        MutableLiveData mutableLiveData = this.viewModel.items;
        // Sizes the list to the input size when the input is a Collection and to 10 otherwise; for
        // example, a list of 3 items gives a capacity of 3.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(displayItems, 10));
        for (DisplayItem displayItem : displayItems) {
            // Only id, name and icon URL are copied, and the input order is kept.
            arrayList.add(new ItemModel(displayItem.id, displayItem.name, displayItem.iconUrl));
        }
        // An empty input posts an empty list, which replaces any items posted before.
        mutableLiveData.postValue(arrayList);
        return Unit.INSTANCE;
    }
}

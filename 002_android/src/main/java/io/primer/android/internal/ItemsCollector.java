/*
 * Converts each emitted list of DisplayItem values into ItemModel values, copying the id, name and
 * icon URL, and posts the new list to the bank selection view model's items live data.
 */
package io.primer.android.internal;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ItemsCollector implements FlowCollector {
  public final BanksFilterAnalyticsInteractor listOwner;

  public ItemsCollector(BanksFilterAnalyticsInteractor listOwner) {
    this.listOwner = listOwner;
  }

  @Override
  public Object emit(Object value, Continuation continuation) {
    Iterable<DisplayItem> items = (List) value;
    // listOwner is typed as the interactor, but at runtime it must be a BankSelectionViewModel, or
    // this cast throws ClassCastException.
    MutableLiveData liveData = ((BankSelectionViewModel) this.listOwner).itemsData;
    // Presizes the list to the collection's size, or to 10 when the iterable is not a Collection.
    ArrayList<ItemModel> arrayList = new ArrayList<ItemModel>(CollectionsKt.collectionSizeOrDefault(items, 10));
    for (DisplayItem displayItem : items) {
      arrayList.add(new ItemModel(displayItem.id, displayItem.name, displayItem.iconUrl));
    }
    // postValue delivers the list on the main thread, so emit may run on any thread. An empty
    // input posts an empty list.
    liveData.postValue(arrayList);
    return Unit.INSTANCE;
  }
}

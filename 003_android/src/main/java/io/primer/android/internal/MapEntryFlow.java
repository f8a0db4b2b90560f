/*
 * Flow wrapper around a SourceFlow that carries a map and one map entry and passes both to the
 * collector it uses for each collection.
 */
package io.primer.android.internal;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MapEntryFlow implements Flow {
  public final Flow flow;
  /**
   * Map handed to every MapEntryFlowCollector this flow creates.
   */
  public final Map map;
  /**
   * Entry handed along with the map to each collector.
   */
  public final Map.Entry entry;

  public MapEntryFlow(SourceFlow sourceFlow, Map map, Map.Entry entry) {
    this.flow = sourceFlow;
    this.map = map;
    this.entry = entry;
  }

  @Override
  public final Object collect(FlowCollector collector, Continuation continuation) {
    // A new MapEntryFlowCollector is built for each collect call from the caller's collector, the
    // map and the entry.
    Object collect = this.flow.collect(new MapEntryFlowCollector(collector, this.map, this.entry), continuation);
    // The suspension marker goes back to the caller; a finished collection returns Unit.
    if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return collect;
    }
    return Unit.INSTANCE;
  }
}

/*
 * Implements NolPayTagCollector: it casts the collectable data to tag data and returns a kotlin
 * Result that wraps an empty list, or a failed Result if building it throws.
 */
package io.primer.android.internal;

import io.primer.android.components.manager.nolPay.core.composable.NolPayCollectableData;
import io.primer.android.components.manager.nolPay.linkCard.composable.NolPayLinkCollectableData;

import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

public final class NolPayTagFetcher implements NolPayTagCollector {
    @Override
    public Object fetchTags(
            final NolPayCollectableData collectableData,
            final Continuation continuation
    ) {
        // Only tag data is accepted here; any other type fails with ClassCastException
        NolPayLinkCollectableData.NolPayTagData tagData = (NolPayLinkCollectableData.NolPayTagData) collectableData;
        try {
            return Result.constructor_impl(CollectionsKt.emptyList());
        } catch (Throwable e) {
            // Cancellation has to propagate so the surrounding coroutine stops; wrapping it in a
            // failed Result would swallow it.
            if (e instanceof CancellationException) {
                throw e;
            }
            // Any other throwable becomes a failed Result instead of escaping to the caller.
            return Result.constructor_impl(ResultKt.createFailure(e));
        }
    }
}

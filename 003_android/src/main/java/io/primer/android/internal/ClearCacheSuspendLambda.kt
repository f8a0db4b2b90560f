/*
 * A suspend function object that, when run, passes the owner's target and the stored key to
 * ClearCacheActions.clear.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope

internal class ClearCacheSuspendLambda(
    private val owner: ClearCacheOwner,
    private val key: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ClearCacheActions.clear(owner.target, key)
    }
}

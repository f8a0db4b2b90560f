/*
 * Launches two coroutines in the scope, one calling notifyError with the reference and one calling
 * dispatchError. They run in no fixed order, and launch returns without waiting for either.
 */
package io.primer.android.internal

import io.primer.android.domain.error.models.PrimerError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ErrorLaunchBlock(
    private val owner: ClearCacheOwner,
    private val reference: String,
    private val error: PrimerError
) {
    suspend fun launch(scope: CoroutineScope) {
        scope.launch { owner.run {
            notifyError(reference, error)
        } }
        scope.launch { owner.run {
            dispatchError(error)
        } }
    }
}

/*
 * Suspend block that feeds the fragment's view-model UI states into a UserDetailsStateCollector.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class StateCollectorCoroutine(private val fragment: StripeAchUserDetailsCollectionFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope): Unit = run {
        // collectLatest cancels the handling of an earlier state when a newer state arrives.
        fragment.viewModel.uiState.collectLatest(UserDetailsStateCollector(fragment, null))
    }
}

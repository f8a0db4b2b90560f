/*
 * Starts the fragment's label, view model and state observers, each in its own coroutine in the
 * given scope, so they run concurrently and invoke returns immediately.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ViewModelLaunchCoroutine(private val viewModel: StripeAchUserDetailsCollectionFragment) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        coroutineScope.launch { viewModel.observeLabel() }
        coroutineScope.launch { viewModel.observeViewModel() }
        coroutineScope.launch { viewModel.observeState() }
    }
}

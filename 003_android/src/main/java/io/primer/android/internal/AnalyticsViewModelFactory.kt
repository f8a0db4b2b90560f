/*
 * Provides ViewModels by wrapping the analytics interactor in a new ActionHandler on each request,
 * with an unchecked cast to T.
 */
package io.primer.android.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class AnalyticsViewModelFactory(
    private val analyticsInteractor: AnalyticsInteractor
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ActionHandler(analyticsInteractor) as T
}

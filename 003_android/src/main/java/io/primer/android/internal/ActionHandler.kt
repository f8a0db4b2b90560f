package io.primer.android.internal

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The screens' view model for analytics: each event is tracked in the view model's own scope,
 * which ends with the screen.
 */
internal open class ActionHandler(val dataSource: AnalyticsInteractor) : ViewModel() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun addAnalyticsEvent(params: AnalyticsEventParams) {
        scope.launch(block = FlowCollectingLambda(this, params))
    }

    fun handle(params: AnalyticsEventParams) = addAnalyticsEvent(params)

    override fun onCleared() {
        scope.cancel()
    }
}

/*
 * Each invocation launches an UnlinkCardAction built from the activity's view model in that view
 * model's viewModelScope, so the work is cancelled once the view model is cleared.
 */
package io.primer.android.internal

import androidx.lifecycle.viewModelScope
import io.primer.android.threeds.ui.ThreeDsActivity
import kotlinx.coroutines.launch

class ThreeDsViewModelObserver internal constructor(
    private val activity: ThreeDsActivity
) : (Unit) -> Unit {
    override operator fun invoke(data: Unit) {
        val viewModel = activity.viewModel
        viewModel.viewModelScope.launch(
            block = UnlinkCardAction(viewModel)
        )
    }
}

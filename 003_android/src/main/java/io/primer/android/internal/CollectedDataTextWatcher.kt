/*
 * Turns each finished text edit into an EligibilityCheckRequest and passes it to the fragment's
 * view model. The suspend update is launched in the view model's scope, so it is cancelled when
 * that view model is cleared.
 */
package io.primer.android.internal

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class CollectedDataTextWatcher(
    val fragment: StripeAchUserDetailsCollectionFragment
) : TextWatcher {
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

    override fun afterTextChanged(p0: Editable?) {
        val viewModel = fragment.viewModel
        // A null Editable yields the text "null" here, because toString on a nullable receiver
        // does not throw.
        val collectedData = EligibilityCheckRequest(p0.toString())
        viewModel.viewModelScope.launch {
            viewModel.updateCollectedData(collectedData)
        }
    }
}

/*
 * Collects Klarna view state on the fragment's view lifecycle.
 */
package io.primer.android.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class LifecycleCollectLambda(
    private val owner: KlarnaPaymentFragment,
) {

    suspend operator fun invoke() {
        // The block is cancelled when the view drops below CREATED and starts again when the view
        // is re-created, and the call suspends until that lifecycle is destroyed.
        owner.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            KlarnaViewStateCollector(owner).invoke()
        }
    }
}

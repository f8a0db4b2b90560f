/*
 * Supplies the view model store of the fragment's host activity, not the fragment's own, so view
 * models are shared at activity level.
 */
package io.primer.android.internal

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class FragmentViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // requireActivity throws IllegalStateException if the fragment is not attached when this
        // is invoked.
        return fragment
            .requireActivity()
            .viewModelStore
    }
}

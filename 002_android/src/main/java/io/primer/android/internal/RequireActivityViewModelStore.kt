/*
 * Supplies the host activity's view model store on each call; requireActivity throws
 * IllegalStateException when the fragment is not attached.
 */
package io.primer.android.internal

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class RequireActivityViewModelStore(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke() =
        fragment.requireActivity().viewModelStore
}

/*
 * Returns the host activity's view model store, and requireActivity throws when the fragment is
 * detached.
 */
package io.primer.android.internal

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider4(
    private val fragmentHost: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragmentHost.requireActivity().viewModelStore
}

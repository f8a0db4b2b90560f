/*
 * Supplies a ViewModel factory for a fragment on each call by delegating to ViewModelFactoryUtil,
 * which returns the hosting activity's default factory.
 */
package io.primer.android.internal

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentViewModelFactoryProvider2: () -> ViewModelProvider.Factory {

    private val fragment: Fragment

    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    override operator fun invoke(): ViewModelProvider.Factory {
        return ViewModelFactoryUtil.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory")
    }
}

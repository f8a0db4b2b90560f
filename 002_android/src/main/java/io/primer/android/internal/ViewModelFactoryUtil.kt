/*
 * Returns the default ViewModel factory of a fragment's activity; requireActivity throws if the
 * fragment is detached, and the string is ignored.
 */
package io.primer.android.internal

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal object ViewModelFactoryUtil {

    internal fun getViewModelFactory(
        fragment: Fragment,
        @Suppress("UNUSED_PARAMETER") expression: String
    ): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}

/*
 * Supplies CreationExtras from the fragment's host activity; requireActivity throws if the
 * fragment is not attached.
 */
package io.primer.android.internal

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelCreationExtrasProvider(private val fragment: Fragment) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras =
        fragment.requireActivity().defaultViewModelCreationExtras
}

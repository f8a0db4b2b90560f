/*
 * Returns the hosting activity's default view-model creation extras; requireActivity throws when
 * the fragment is detached.
 */
package io.primer.android.internal

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtras(private val fragment: Fragment) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}

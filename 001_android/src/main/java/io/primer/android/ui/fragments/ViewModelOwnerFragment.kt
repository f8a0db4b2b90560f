/*
 * Provider that returns the fragment given at construction on every call.
 */
package io.primer.android.ui.fragments

import androidx.fragment.app.Fragment

private class ViewModelOwnerFragment(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}

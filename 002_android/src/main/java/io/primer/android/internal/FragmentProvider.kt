/*
 * Returns the same fragment instance, captured at construction, on every call.
 */
package io.primer.android.internal

import androidx.fragment.app.Fragment

internal class FragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke() =
        fragment
}

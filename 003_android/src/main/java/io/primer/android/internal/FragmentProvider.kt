/*
 * Supplies the same Fragment instance, passed in at construction, on every invoke.
 */
package io.primer.android.internal

import androidx.fragment.app.Fragment

import kotlin.jvm.functions.Function0

internal class FragmentProvider(
    private val fragment: Fragment,
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}

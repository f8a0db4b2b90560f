/*
 * Supplies the hosting activity's default ViewModel creation extras as a zero-argument function;
 * requireActivity throws if the fragment is not attached.
 */
package io.primer.android.internal

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ActivityViewModelExtrasProvider(
    private val fragment: Fragment
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke() = fragment.requireActivity().defaultViewModelCreationExtras
}

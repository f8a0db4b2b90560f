/*
 * Builds a Koin view model factory for AsyncPaymentViewModel on each call. The factory is tied to
 * the given store owner, while its dependencies come from the activity's Koin scope.
 */
package io.primer.android.internal

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// qualifier and parameters are accepted but the factory is always built without them
internal class AsyncPaymentViewModelFactoryProvider(
    private val owner: ViewModelStoreOwner,
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null,
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // The scope is taken from the activity, not from owner, so dependencies resolve from the
        // activity's Koin scope whatever owner is passed.
        val scope = activity.getKoinScope()
        return owner.getViewModelFactory(
            AsyncPaymentViewModel::class,
            null,
            null,
            null,
            scope
        )
    }
}

/*
 * Supplies, on each call, a Koin ViewModelProvider.Factory for AsyncPaymentViewModel that is tied
 * to the given store owner and resolved in the activity's Koin scope.
 */
package io.primer.android.internal

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class ActivityViewModelFactoryProvider(
    private val owner: ViewModelStoreOwner,
    qualifier: Qualifier?,
    function: (() -> Any?)?,
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // A new factory is built on every invoke rather than cached, so each call reads the
        // activity's current Koin scope.
        val viewModelFactory = getViewModelFactory(
            owner,
            AsyncPaymentViewModel::class,
            null,
            null,
            null,
            activity.getKoinScope(),
        )
        return viewModelFactory
    }
}

/*
 * Supplies the wrapped activity's view model store each time it is invoked, as a function
 * returning ViewModelStore.
 */
package io.primer.android.internal

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}

/*
 * Hands out the wrapped activity's view-model store on each call, for use wherever a function
 * returning one is expected.
 */
package io.primer.android.internal

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override operator fun invoke(): ViewModelStore = activity.viewModelStore
}

/*
 * Holds a Context, a state flow starting at null, and a store and service each built lazily from
 * this instance.
 */
package io.primer.android.internal

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow

internal class ContextStateStore(
    val context: Context
) : HttpRepository {

    val stateFlow = MutableStateFlow<Any?>(null)
    internal val store = lazy(StateStoreInitializer(this))
    internal val service = lazy(StateServiceInitializer(this))
}

package io.primer.android.internal

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow

internal class ContextStateStore(
    val context: Context
) : HttpRepository {

    /**
     * Starts as null until a value is pushed.
     */
    val stateFlow = MutableStateFlow<Any?>(null)
    /**
     * Both are built on first access, not at construction.
     */
    private val store = lazy(StateStoreInitializer(this))
    private val service = lazy(StateServiceInitializer(this))
}

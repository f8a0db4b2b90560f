/*
 * Holds a Context and an Input set later, with a lazily built store.
 */
package io.primer.android.internal

import android.content.Context

class InputHolder(val context: Context) {

    private lateinit var input: Input

    val lazyStore = lazy(InputHolderInitializer(this))

    fun setInput(input: Input) {
        this.input = input
    }
}

/*
 * Adapts a Kotlin function into a LiveData Observer. Equality and hash code come from the wrapped
 * function, so two observers built around the same function compare equal.
 */
package io.primer.android.internal

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {

    override fun onChanged(t: T) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // A match must be both an Observer and a FunctionAdapter, and its delegate must equal this
        // function.
        if (!(other is Observer<*> && other is FunctionAdapter)) return false

        return function == (other as FunctionAdapter).functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}

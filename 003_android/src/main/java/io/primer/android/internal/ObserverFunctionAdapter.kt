/*
 * Adapts a Kotlin function to an androidx Observer and forwards every changed value to it. It
 * treats any Observer that is also a FunctionAdapter as equal when the function delegates are
 * equal.
 */
package io.primer.android.internal

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: (Any?) -> Unit) :
    Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            function == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Hashing only the wrapped function keeps hashCode consistent with equals, which compares
        // only the delegate.
        return function.hashCode()
    }
}

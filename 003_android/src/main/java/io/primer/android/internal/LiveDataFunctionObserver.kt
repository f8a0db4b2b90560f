/*
 * Adapts a plain function into a LiveData observer that calls it with each new value.
 */
package io.primer.android.internal

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

@Suppress("kotlin:S3397")
class LiveDataFunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equal to any observer that also exposes a function delegate holding the same function;
     * hashCode follows the function to match.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return function == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}

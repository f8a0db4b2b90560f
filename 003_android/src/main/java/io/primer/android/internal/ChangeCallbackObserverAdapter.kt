package io.primer.android.internal

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ChangeCallbackObserverAdapter(
    private val function: ChangeCallback,
): Observer<Any?>, FunctionAdapter {
    /**
     * Exposes the wrapped callback so equals can compare two adapters by their delegates.
     */
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(p0: Any?) {
        // The value goes through as is, null included.
        function.invoke(p0)
    }

    /**
     * Compares the current object with the specified object for equality. Two adapters
     * are equal when they delegate to the same function.
     *
     * @param other the other object to be compared with the current object
     * @return `true` if the objects are equal, `false` otherwise
     */
    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter compares by its delegate, not only instances
        // of this class.
        if ((other is Observer<*>) && (other is FunctionAdapter)) {
            return function == other.functionDelegate
        }

        return false
    }

    /**
     * Hashes only the delegate, matching equals, so adapters around the same function hash alike.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}

/*
 * Wraps a Kotlin lambda as a LiveData Observer and forwards each value to it.
 */
package io.primer.android.internal

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function.invoke(value)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two adapters are equal when they wrap the same function, so an adapter built again from one
     * lambda compares equal to the first.
     */
    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
    override fun hashCode() = function.hashCode()
}

/*
 * Wraps a PaymentStatusHandler as an androidx Observer that passes every changed value to it.
 */
package io.primer.android.internal

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class PaymentStatusObserverAdapter(function: PaymentStatusHandler) :
    Observer<Any?>,
    FunctionAdapter {
    private val callback: (Any?) -> Any? = function

    override fun onChanged(o: Any?) {
        callback.invoke(o)
    }

    override fun getFunctionDelegate(): Function<*> = callback

    /**
     * Equality follows the wrapped function, so two adapters around the same handler are equal and
     * share a hash.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> &&
        other is FunctionAdapter &&
        callback == other.getFunctionDelegate()

    override fun hashCode(): Int = callback.hashCode()
}

/*
 * Two-argument function that forwards its first argument to instance.reduce with fixed
 * ResultReduceTarget and ResultReduceArgument, ignoring the event.
 */
package io.primer.android.internal

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class OnResultLambda(private val instance: ActionReducer) :
    Lambda<Any>(2), Function2<ReducerScope, ActionEvent, Any> {
    override fun invoke(
        p1: ReducerScope,
        p2: ActionEvent
    ) = instance.reduce(p1, ResultReduceTarget, ResultReduceArgument)
}

/*
 * Two-argument function that passes its first argument to instance.reduce with fixed
 * EventReduceTarget and EventReduceArgument, ignoring the second.
 */
package io.primer.android.internal

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class OnEventLambda(private val instance: ActionReducer) :
    Lambda<Any>(2), Function2<ClassFunctionOne, OnTokenizeStart, Any> {
    override fun invoke(
        p1: ClassFunctionOne,
        p2: OnTokenizeStart
    ) = instance.reduce(p1, EventReduceTarget, EventReduceArgument)
}

/*
 * Delegates to the wrapped reducer, passing the given context together with the fixed
 * PaymentAction and DefaultEmptyAction4 values.
 */
package io.primer.android.internal

class ReducerLambda(
    private val reducer: ActionReducer
) : (ReducerContext, Action) -> Any? {

    override operator fun invoke(context: ReducerContext, action: Action): Any? =
        reducer.reduce(context, PaymentAction, DefaultEmptyAction4)
}

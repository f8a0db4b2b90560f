/*
 * Reduces the given context into ReducerTargetState with ReducerTransitionEffect and ignores the
 * effect it is passed.
 */
package io.primer.android.internal

class RuleOnLambda(
    private val ruleSet: ActionReducer
) {
    @Suppress("UNUSED_PARAMETER")
    operator fun invoke(context: ReducerContext, effect: ReducerEffect) =
        ruleSet.reduce(context, ReducerTargetState, ReducerTransitionEffect)
}

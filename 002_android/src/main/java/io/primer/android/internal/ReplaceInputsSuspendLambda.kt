/*
 * Replaces the contents of the config store's input list with the inputs from the given state,
 * keeping the same list object.
 */
package io.primer.android.internal

internal class ReplaceInputsSuspendLambda(
    private val owner: InputsHolder
) {

    suspend operator fun invoke(inputState: InputElementsState) {
        val inputs = inputState.inputs
        with(owner.configStore) {
            this.inputs.clear()
            this.inputs.addAll(inputs)
        }
    }
}

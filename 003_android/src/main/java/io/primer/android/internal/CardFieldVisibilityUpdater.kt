/*
 * Reacts to an input field's visibility change by updating the presenter's field states, then
 * always refreshing the form fields.
 */
package io.primer.android.internal

import io.primer.android.components.domain.inputs.models.PrimerInputElementType

internal class CardFieldVisibilityUpdater(
    private val formState: Presenter
) : Function2<PrimerInputElementType, Boolean, Unit> {
    override fun invoke(type: PrimerInputElementType, isVisible: Boolean) {
        val field = type.field
        // A hidden card number field clears a pending ignore flag instead of being marked true;
        // visible fields leave fieldStates unchanged.
        if (!isVisible && formState.ignoreNextCardNumberChange &&
            field == PrimerInputElementType.CARD_NUMBER.field
        ) {
            formState.ignoreNextCardNumberChange = false
        } else if (!isVisible) {
            formState.fieldStates[field] = true
        }
        formState.refreshFields()
    }
}

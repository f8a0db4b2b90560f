/*
 * Plugs the card-linking interactor into the step component: start() shows CollectTagData, and
 * each submit hands the latest data with the component's SavedStateHandle to linkCard, whose
 * result is the next step.
 */
package io.primer.android.components.manager.nolPay.linkCard.component

import androidx.lifecycle.SavedStateHandle
import io.primer.android.components.manager.nolPay.core.component.NolPayStepComponent
import io.primer.android.components.manager.nolPay.linkCard.composable.NolPayLinkCardStep
import io.primer.android.components.manager.nolPay.linkCard.composable.NolPayLinkCollectableData
import io.primer.android.internal.NolPayLinkCardInteractor

/** Links a Nol card to the buyer's phone number: the card's tag, the phone number, the OTP. */
class NolPayLinkCardComponent internal constructor(
    private val interactor: NolPayLinkCardInteractor,
    private val savedStateHandle: SavedStateHandle,
) : NolPayStepComponent<NolPayLinkCollectableData, NolPayLinkCardStep>(interactor, NolPayLinkCardStep.CollectTagData) {
    /**
     * A failed Result goes through NolPayErrorMapper to componentError instead of becoming a step.
     */
    override suspend fun next(collectedData: NolPayLinkCollectableData) = interactor.linkCard(collectedData, savedStateHandle)
}

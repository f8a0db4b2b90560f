/*
 * Plugs the unlinking interactor into the step component: start() shows CollectCardAndPhoneData,
 * and each submit hands the latest data with the component's SavedStateHandle to unlinkCard, whose
 * result becomes the next step.
 */
package io.primer.android.components.manager.nolPay.unlinkCard.component

import androidx.lifecycle.SavedStateHandle
import io.primer.android.components.manager.nolPay.core.component.NolPayStepComponent
import io.primer.android.components.manager.nolPay.unlinkCard.composable.NolPayUnlinkCardStep
import io.primer.android.components.manager.nolPay.unlinkCard.composable.NolPayUnlinkCollectableData
import io.primer.android.internal.NolPayUnlinkCardInteractor

/** Unlinks a Nol card from its phone number: the card and phone number, then the OTP. */
class NolPayUnlinkCardComponent internal constructor(
    private val interactor: NolPayUnlinkCardInteractor,
    private val savedStateHandle: SavedStateHandle,
) : NolPayStepComponent<NolPayUnlinkCollectableData, NolPayUnlinkCardStep>(
    interactor,
    NolPayUnlinkCardStep.CollectCardAndPhoneData,
) {
    /**
     * Submit does nothing until updateCollectedData has been called, because the base class skips
     * a null collectedData.
     */
    override suspend fun next(collectedData: NolPayUnlinkCollectableData) = interactor.unlinkCard(collectedData, savedStateHandle)
}

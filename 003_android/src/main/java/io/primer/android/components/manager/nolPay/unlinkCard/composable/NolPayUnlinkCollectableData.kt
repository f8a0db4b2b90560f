package io.primer.android.components.manager.nolPay.unlinkCard.composable

import io.primer.android.components.manager.nolPay.core.composable.NolPayCollectableData
import io.primer.nolpay.api.models.PrimerNolPaymentCard

/** The data of each step of unlinking a card: the card and its phone number, the OTP sent to it. */
sealed interface NolPayUnlinkCollectableData : NolPayCollectableData {
    data class NolPayCardAndPhoneData(val nolPaymentCard: PrimerNolPaymentCard, val mobileNumber: String) :
        NolPayUnlinkCollectableData
    data class NolPayOtpData(val otpCode: String) : NolPayUnlinkCollectableData
}

/** The steps of unlinking a card, each asking for its data, and the card unlinked. */
sealed interface NolPayUnlinkCardStep {
    object CollectCardAndPhoneData : NolPayUnlinkCardStep
    object CollectOtpData : NolPayUnlinkCardStep
    data class CardUnlinked(val nolPaymentCard: PrimerNolPaymentCard) : NolPayUnlinkCardStep
}

package io.primer.android.components.manager.nolPay.linkCard.composable

import android.nfc.Tag
import io.primer.android.components.manager.nolPay.core.composable.NolPayCollectableData
import io.primer.nolpay.api.models.PrimerNolPaymentCard

/** The data of each step of linking a card: its NFC tag, the buyer's phone number, the OTP sent to it. */
sealed interface NolPayLinkCollectableData : NolPayCollectableData {
    data class NolPayTagData(val tag: Tag) : NolPayLinkCollectableData
    data class NolPayPhoneData(val mobileNumber: String) : NolPayLinkCollectableData
    data class NolPayOtpData(val otpCode: String) : NolPayLinkCollectableData
}

/** The steps of linking a card, each asking for its data, and the card linked. */
sealed interface NolPayLinkCardStep {
    object CollectTagData : NolPayLinkCardStep
    data class CollectPhoneData(val cardNumber: String) : NolPayLinkCardStep
    data class CollectOtpData(val phoneNumber: String) : NolPayLinkCardStep
    data class CardLinked(val nolPaymentCard: PrimerNolPaymentCard) : NolPayLinkCardStep
}

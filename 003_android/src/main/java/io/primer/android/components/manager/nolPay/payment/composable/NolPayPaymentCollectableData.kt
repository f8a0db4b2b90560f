package io.primer.android.components.manager.nolPay.payment.composable

import android.nfc.Tag
import io.primer.android.components.manager.nolPay.core.composable.NolPayCollectableData
import io.primer.nolpay.api.models.PrimerNolPaymentCard

/** The data of paying with a linked card: the card and its phone number, or the card's tag. */
sealed interface NolPayPaymentCollectableData : NolPayCollectableData {
    data class NolPayCardAndPhoneData(val nolPaymentCard: PrimerNolPaymentCard, val mobileNumber: String) :
        NolPayPaymentCollectableData
    data class NolPayTagData(val tag: Tag) : NolPayPaymentCollectableData
}

/** The steps of paying: the card and phone asked for, then the payment requested from the card. */
sealed interface NolPayPaymentStep {
    object CollectCardAndPhoneData : NolPayPaymentStep
    object PaymentRequested : NolPayPaymentStep
}

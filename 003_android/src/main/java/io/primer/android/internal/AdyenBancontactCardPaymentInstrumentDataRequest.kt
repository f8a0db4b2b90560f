/*
 * Carries a Bancontact card's number, expiry and cardholder name, passing the shared payment
 * instrument fields unchanged to the PaymentInstrumentData base.
 */
package io.primer.android.internal

internal data class AdyenBancontactCardPaymentInstrumentDataRequest(
    val number: String,
    val expirationMonth: String,
    val expirationYear: String,
    val cardholderName: String,
    override val paymentMethodType: String,
    override val paymentMethodConfigId: String,
    override val sessionInfo: AdyenBancontactSessionInfoDataRequest,
    override val type: PaymentFlowType
) : PaymentInstrumentData<AdyenBancontactSessionInfoDataRequest>(
    paymentMethodType = paymentMethodType,
    paymentMethodConfigId = paymentMethodConfigId,
    sessionInfo = sessionInfo,
    type = type
) {
    companion object {
        /**
         * JvmField turns serializer into a static field of the class rather than a getter on
         * Companion.
         */
        @JvmField
        val serializer = AdyenBancontactCardSerializer()
    }
}

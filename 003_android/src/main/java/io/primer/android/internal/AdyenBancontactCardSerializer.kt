package io.primer.android.internal

import org.json.JSONObject

/** A Bancontact card's payment instrument: the card, the payment method's config, its flow and its session info. */
internal class AdyenBancontactCardSerializer : JSONObjectSerializer<AdyenBancontactCardPaymentInstrumentDataRequest> {
    override fun toJson(t: AdyenBancontactCardPaymentInstrumentDataRequest): JSONObject = JSONObject()
        .put("number", t.number)
        .put("expirationMonth", t.expirationMonth)
        .put("expirationYear", t.expirationYear)
        .put("cardholderName", t.cardholderName)
        .put("paymentMethodType", t.paymentMethodType)
        .put("paymentMethodConfigId", t.paymentMethodConfigId)
        .put("type", t.type.name)
        .put("sessionInfo", AdyenBancontactSessionInfoDataRequest.FACTORY.toJson(t.sessionInfo))
}

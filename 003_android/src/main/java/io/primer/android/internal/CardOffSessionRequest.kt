package io.primer.android.internal

import org.json.JSONObject

internal class CardOffSessionRequest(
    asyncMethod: AsyncPaymentMethodDescriptor
) : ComponentFactory(asyncMethod) {

    override val paymentType: PaymentFlowType = PaymentFlowType.CARD_OFF_SESSION_PAYMENT

    override fun addBrowserInfo(asyncMethod: AsyncPaymentMethodDescriptor) {
        val sessionKey = "sessionInfo"
        val browserKey = "browserInfo"
        val userAgentKey = "userAgent"

        // Falls back to an empty user agent when the http.agent property is unset.
        val userAgent = System.getProperty("http.agent") ?: ""

        val requestJson = asyncMethod.requestJson
        // An existing sessionInfo is reused so its other fields survive. browserInfo is read from
        // sessionInfo, else from the top level of the request, and then nested under sessionInfo.
        val sessionInfo = asyncMethod.requestJson.optJSONObject(sessionKey) ?: JSONObject()
        val browserInfo = sessionInfo.optJSONObject(browserKey)
            ?: asyncMethod.requestJson.optJSONObject(browserKey) ?: JSONObject()

        requestJson.put(
            sessionKey,
            sessionInfo.put(browserKey, browserInfo.put(userAgentKey, userAgent))
        )
    }
}

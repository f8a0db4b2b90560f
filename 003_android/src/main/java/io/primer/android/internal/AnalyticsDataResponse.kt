package io.primer.android.internal

/**
 * The answer to an analytics upload; its body carries nothing the SDK uses.
 */
internal class AnalyticsDataResponse : BillingAgreementResponse {
    companion object {
        @JvmField
        val deserializer = JSONObjectDeserializer { AnalyticsDataResponse() }
    }
}

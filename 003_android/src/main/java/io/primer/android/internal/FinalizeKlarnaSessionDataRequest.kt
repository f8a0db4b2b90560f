/*
 * Holds the two identifiers of a session-finalizing request, plus one serializer instance shared
 * by every request.
 */
package io.primer.android.internal

internal data class FinalizeKlarnaSessionDataRequest(
    val paymentMethodConfigId: String,
    val sessionId: String
) : FinalizeSessionDataRequest {

    companion object {
        internal val requestSerializer: RequestSerializer = AnalyticsNetworkCallEventSerializer()
    }
}

package io.primer.android.internal

/**
 * POST {coreUrl}/klarna/payment-sessions with the order of a checkout session (the SDK writes no
 * path for it; the stand-in serves this one).
 */
internal class KlarnaCheckoutPaymentSessionDataSource(private val httpClient: PrimerHttpClient) {
    suspend fun execute(request: BaseRemoteRequest): KlarnaSessionData =
        httpClient.suspendPost(
            "${request.configuration.coreUrl}/klarna/payment-sessions",
            request.data as OrderDetails,
            KlarnaSessionData::class.java,
        ).value
}

/** POST {coreUrl}/klarna/payment-sessions with the description of a vault (recurring) session. */
internal class KlarnaVaultPaymentSessionDataSource(private val httpClient: PrimerHttpClient) {
    suspend fun execute(request: BaseRemoteRequest): KlarnaSessionData =
        httpClient.suspendPost(
            "${request.configuration.coreUrl}/klarna/payment-sessions",
            request.data as VaultPaymentSessionData,
            KlarnaSessionData::class.java,
        ).value
}

/** POST {coreUrl}/klarna/payment-sessions/finalize: the authorized session is finalized. */
internal class RemoteFinalizeKlarnaSessionDataSource(private val httpClient: PrimerHttpClient) {
    suspend fun execute(request: BaseRemoteRequest): KlarnaSessionData =
        httpClient.suspendPost(
            "${request.configuration.coreUrl}/klarna/payment-sessions/finalize",
            request.data as FinalizeKlarnaSessionDataRequest,
            KlarnaSessionData::class.java,
        ).value
}

/*
 * Request data for continuing authentication after a 3DS challenge protocol error, with the reason
 * code defaulting to CHALLENGE_PROTOCOL_ERROR.
 */
package io.primer.android.internal

/**
 * Only threeDsErrorCode may be null, and every other field except reasonCode must be supplied by
 * the caller.
 */
internal data class ChallengeProtocolContinueAuthErrorDataRequest(
    override val reasonCode: ChallengeReasonCode = ChallengeReasonCode.CHALLENGE_PROTOCOL_ERROR,
    override val reasonText: String,
    val threeDsErrorCode: String?,
    val threeDsErrorDescription: String,
    val threeDsErrorComponent: String,
    val threeDsErrorDetails: String,
    val threeDsSdkTransactionId: String,
    val protocolVersion: String
) : BaseContinueAuthErrorDataRequest() {

    companion object
}

package io.primer.android.internal

/**
 * The 3DS facts an error carries to analytics: the 3DS SDK's version and the protocol version the
 * authentication began with.
 */
internal open class BaseThreeDsContextParams(
    open val threeDsSdkVersion: String?,
    open val initProtocolVersion: String,
) : AnalyticsContext(AnalyticsContextType.ERROR)

internal typealias ThreeDsContext = BaseThreeDsContextParams

/** A 3DS failure other than a failed challenge; [errorData] is what continue-auth reports of it. */
internal class ThreeDsSdkException(
    val errorData: BaseContinueAuthErrorDataRequest,
    val context: ThreeDsContext,
    val threeDsErrorCode: String? = null,
) : Exception(errorData.reasonText)

/**
 * The 3DS errors the listener gets: its errorId names the reason ("3ds-challenge-failed",
 * "3ds-challenge-protocol-error", "3ds-sdk-init-failed", ...).
 */
internal class ThreeDsError(
    reason: Enum<*>,
    override val description: String,
    override val errorCode: String?,
    override val context: ThreeDsContext,
) : PrimerErrorModel() {
    override val errorId = "3ds-" + reason.name.lowercase().removePrefix("three_ds_").replace('_', '-')
    override val recoverySuggestion = "Retry the payment, or pay with another card."

    companion object {
        fun of(e: ThreeDsChallengeFailedException) = ThreeDsError(
            ChallengeReasonCode.CHALLENGE_FAILED,
            "${e.message} Transaction ${e.transactionId} ended with status ${e.transactionStatus}.",
            e.errorCode,
            e.context,
        )

        fun of(e: ThreeDsSdkException) =
            ThreeDsError(e.errorData.reasonCode, e.errorData.reasonText, e.threeDsErrorCode, e.context)
    }
}

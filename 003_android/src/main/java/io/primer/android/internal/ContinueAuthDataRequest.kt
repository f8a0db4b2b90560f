package io.primer.android.internal

import org.json.JSONObject

/**
 * The continue-auth request: after a passed challenge the 3DS SDK's and the protocol's versions
 * ([ContinueAuthParams]); after a failure, its error data, which the server records on the token.
 */
internal open class ContinueAuthDataRequest(private val error: BaseContinueAuthErrorDataRequest? = null) {

    open fun errorData(): BaseContinueAuthErrorDataRequest? = error

    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<ContinueAuthDataRequest> { serialize(it) }

        fun serialize(input: ContinueAuthDataRequest): JSONObject = JSONObject().apply {
            if (input is ContinueAuthParams) {
                put("threeDsSdkVersion", input.threeDsSdkVersion).put("protocolVersion", input.protocolVersion)
            }
            val e = input.errorData() ?: return@apply
            val error = JSONObject().put("reasonCode", e.reasonCode.name).put("reasonText", e.reasonText)
            when (e) {
                is ChallengeProtocolContinueAuthErrorDataRequest -> error.put("threeDsErrorCode", e.threeDsErrorCode)
                    .put("threeDsErrorDescription", e.threeDsErrorDescription).put("threeDsErrorComponent", e.threeDsErrorComponent)
                    .put("threeDsErrorDetails", e.threeDsErrorDetails).put("threeDsSdkTransactionId", e.threeDsSdkTransactionId)
                    .put("protocolVersion", e.protocolVersion)
                is ChallengeRuntimeContinueAuthErrorDataRequest -> error.put("threeDsErrorCode", e.threeDsErrorCode)
                    .put("threeDsErrorDescription", e.threeDsErrorDescription)
                is PreChallengeContinueAuthErrorDataRequest -> error.put("recoverySuggestion", e.recoverySuggestion)
            }
            put("error", error)
        }
    }
}

/** The continue-auth request's parameters, as the repository takes them. */
internal typealias BaseEmptyAction2 = ContinueAuthDataRequest

internal class ContinueAuthParams(val threeDsSdkVersion: String, val protocolVersion: String) : ContinueAuthDataRequest()

/** Why authentication could not go on, as continue-auth reports it. */
internal abstract class BaseContinueAuthErrorDataRequest {
    abstract val reasonCode: Enum<*>
    abstract val reasonText: String
}

/** Failures during the challenge. */
internal enum class ChallengeReasonCode {
    CHALLENGE_PROTOCOL_ERROR,
    CHALLENGE_RUNTIME_ERROR,
    CHALLENGE_FAILED,
    CHALLENGE_CANCELLED_BY_USER,
}

/** Failures before the challenge. */
internal enum class ContinueAuthReasonCode {
    THREE_DS_SDK_INIT_FAILED,
    MISSING_SDK_DEPENDENCY,
}

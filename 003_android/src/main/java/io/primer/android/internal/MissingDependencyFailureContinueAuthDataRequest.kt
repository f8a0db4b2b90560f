/*
 * Continue-auth request for a missing-dependency failure. Its only content is a pre-challenge
 * error, which errorData returns.
 */
package io.primer.android.internal

import org.json.JSONObject

internal data class MissingDependencyFailureContinueAuthDataRequest(
    val error: PreChallengeContinueAuthErrorDataRequest
) : ContinueAuthDataRequest() {

    override fun errorData(): BaseContinueAuthErrorDataRequest {
        return error
    }

    companion object {
        @JvmField
        val serializer =
            JSONObjectSerializer<MissingDependencyFailureContinueAuthDataRequest> { t ->
                serialize(t)
            }

        /**
         * Adds nothing of its own: the whole JSON comes from the base
         * ContinueAuthDataRequest.serialize.
         */
        fun serialize(input: MissingDependencyFailureContinueAuthDataRequest): JSONObject {
            return ContinueAuthDataRequest.serialize(input)
        }
    }
}

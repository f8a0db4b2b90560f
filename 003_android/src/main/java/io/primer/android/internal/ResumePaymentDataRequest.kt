/*
 * The resume-payment request body, whose static serializer writes only {"resumeToken": token}.
 */
package io.primer.android.internal

import org.json.JSONObject

internal data class ResumePaymentDataRequest(val resumeToken: String) : JSONObjectSerializable {

    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<ResumePaymentDataRequest> { JSONObject().put("resumeToken", it.resumeToken) }
    }
}

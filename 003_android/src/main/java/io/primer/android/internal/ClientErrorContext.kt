package io.primer.android.internal

import org.json.JSONObject

/**
 * Error context of a 4xx response: the server's diagnostics id and its description.
 */
internal data class ClientErrorContext(
    val diagnosticsId: String?,
    val description: String
) : AnalyticsContext(AnalyticsContextType.ERROR) {

    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<ClientErrorContext> {
            JSONObject().apply {
                put("diagnosticsId", it.diagnosticsId)
                put("description", it.description)
                put("contextType", it.type.name)
            }
        }
    }
}

/*
 * Parses an API error body into ErrorCodes and tolerates missing parts. Absent text fields become
 * null through optNullableString, and the validation errors always come back as a list, possibly
 * empty.
 */
package io.primer.android.internal

import org.json.JSONObject

/**
 * The error body of a failed API call: {"errorId","description","diagnosticsId","validationErrors"}.
 * Every field may be absent.
 */
internal data class ErrorCodes(
    val errorId: String?,
    val description: String?,
    val diagnosticsId: String?,
    val validationErrors: List<ValidationError>,
) {
    internal data class ValidationError(
        val path: String?,
        val description: String?,
    )

    companion object {
        /**
         * Error id reported when a response body cannot be decoded.
         */
        const val DECODE_FAILURE = "DECODE_FAILURE"

        @JvmField
        val f = JSONObjectDeserializer { json ->
            val validationErrors = json.optJSONArray("validationErrors")
            // Entries of validationErrors that are not JSON objects make optJSONObject return null
            // and are dropped by mapNotNull. For example, [{"path":"a"}, 3] yields one
            // ValidationError with path "a".
            ErrorCodes(
                errorId = json.optNullableString("errorId"),
                description = json.optNullableString("description"),
                diagnosticsId = json.optNullableString("diagnosticsId"),
                validationErrors = if (validationErrors == null) {
                    // A missing key, or a value that is not an array, makes optJSONArray return
                    // null and gives an empty list.
                    emptyList()
                } else {
                    (0 until validationErrors.length()).mapNotNull { index ->
                        validationErrors.optJSONObject(index)?.let { error: JSONObject ->
                            ValidationError(
                                path = error.optNullableString("path"),
                                description = error.optNullableString("description"),
                            )
                        }
                    }
                },
            )
        }
    }
}

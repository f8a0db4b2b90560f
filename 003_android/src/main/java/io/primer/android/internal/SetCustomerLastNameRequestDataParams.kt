/*
 * Carries a customer last name as a request payload. Its companion converter writes the name into
 * a new JSONObject under the "lastName" key.
 */
package io.primer.android.internal

import org.json.JSONObject

internal data class SetCustomerLastNameRequestDataParams(
    val lastName: String
) : JSONObjectSerializable {
    companion object {
        val jsonConverter =
            JSONObjectSerializer<JSONObjectSerializable> { t ->
                JSONObject().apply {
                    // The cast throws ClassCastException for any other JSONObjectSerializable.
                    put("lastName", (t as SetCustomerLastNameRequestDataParams).lastName)
                }
            }
    }
}

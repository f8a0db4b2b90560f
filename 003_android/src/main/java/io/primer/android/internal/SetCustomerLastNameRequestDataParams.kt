package io.primer.android.internal

import org.json.JSONObject

internal data class SetCustomerLastNameRequestDataParams(
    val lastName: String
) : ArraySerializable {
    companion object {
        val jsonConverter =
            JSONObjectSerializer<ArraySerializable> { t ->
                JSONObject().apply {
                    // The cast throws ClassCastException for any other ArraySerializable.
                    put("lastName", (t as SetCustomerLastNameRequestDataParams).lastName)
                }
            }
    }
}

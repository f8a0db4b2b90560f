package io.primer.android.internal

import org.json.JSONObject

/** The params of the SET_CUSTOMER_FIRST_NAME client-session action. */
internal data class FirstNameData(val firstName: String) {
    companion object {
        @JvmField
        val b = JSONObjectSerializer<FirstNameData> { JSONObject().put("firstName", it.firstName) }
    }
}

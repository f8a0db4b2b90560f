package io.primer.android.internal

/** The buyer's browser as the payment's page sees it: its user agent. */
internal data class UserAgentModel(val userAgent: String) {
    companion object {
        /** Read by its field name, "b" (RedirectionInfoSerializer). */
        @JvmField
        val b: JSONObjectSerializer<UserAgentModel> = UserAgentJsonMapper()
    }
}

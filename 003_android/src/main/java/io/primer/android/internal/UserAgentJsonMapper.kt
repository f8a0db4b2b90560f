/*
 * Serializes a UserAgentModel into a JSON object, putting its userAgent under the userAgent key.
 */
package io.primer.android.internal

import org.json.JSONObject

internal class UserAgentJsonMapper : JSONObjectSerializer<UserAgentModel> {

    override fun toJson(obj: UserAgentModel): JSONObject =
        JSONObject().also { it.put("userAgent", obj.userAgent) }
}

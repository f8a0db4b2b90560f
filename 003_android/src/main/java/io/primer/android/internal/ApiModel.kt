/*
 * Turns the sealed API model family into JSON. Each instance records a status and a platform,
 * which defaults to ApiPlatformProvider.current() when the object is built. `serializer` hands
 * each subtype to that subtype's own serializer, while `baseSerializer` writes only the shared
 * status name and platform.
 */
package io.primer.android.internal

import org.json.JSONObject

sealed class ApiModel(
    val status: ApiStatus,
    val platform: ApiPlatform = ApiPlatformProvider.current()
) : ExtendedMarker {

    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<ApiModel> { t -> toTypedJson(t) }

        @JvmField
        val baseSerializer = JSONObjectSerializer<ApiModel> { t -> toJson(t) }

        /**
         * The when needs no else branch because it covers every listed subtype of the sealed
         * class.
         */
        fun toTypedJson(t: ApiModel): JSONObject =
            when (t) {
                is StatusApiModel -> StatusApiModel.serializer.serialize(t)
                is PayloadApiModel -> PayloadApiModel.serializer.serialize(t)
                is ResultApiModel -> ResultApiModel.serializer.serialize(t)
            }

        fun toJson(t: ApiModel) = JSONObject().apply {
            put("status", t.status.name)
            put("platform", t.platform)
        }
    }
}

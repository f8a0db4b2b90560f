/*
 * Converts NativeUiContextParams into a JSONObject with four fields under fixed key names.
 */
package io.primer.android.internal

import org.json.JSONObject

internal class NativeUiContextSerializerImpl : Serializer<NativeUiContextParams> {
    override fun toJson(t: NativeUiContextParams): JSONObject {
        return JSONObject().apply {
            put("platform", t.platform)
            put("locale", t.locale)
            // org.json's put removes the key when given null, so any null field is simply absent
            // from the output.
            put("redirectionUrl", t.redirectionUrl)
            put("phoneNumber", t.phoneNumber)
        }
    }
}

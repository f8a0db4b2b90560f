package io.primer.android.internal

import kotlin.jvm.internal.Intrinsics
import org.json.JSONObject

internal object JsonStringFieldReader {

    // Reads a string field, failing with the given expression names when the value or the field is null.
    @JvmStatic
    fun getStringField(
        value: String?,
        valueName: String,
        json: JSONObject,
        fieldName: String,
        fieldValueName: String
    ): String {
        // The caller's value is checked first, so a null value fails before the JSON is read.
        Intrinsics.checkNotNullExpressionValue(value, valueName)
        // Throws JSONException when the field is absent.
        val string = json.getString(fieldName)
        Intrinsics.checkNotNullExpressionValue(string, fieldValueName)
        return string
    }
}

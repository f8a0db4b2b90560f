/*
 * Helpers that read and write values keyed by each input element type's field name, in boolean
 * option maps and in JSON objects.
 */
package io.primer.android.internal

import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import org.json.JSONObject

internal fun Map<String, Boolean>?.getBooleanValue(type: PrimerInputElementType): Boolean? =
    this?.get(type.field)

internal fun JSONObject.getStringValue(type: PrimerInputElementType): String =
    this.optString(type.field).normalizedJsonString()

internal fun JSONObject.putValue(type: PrimerInputElementType, value: Any) {
    put(type.field, value)
}

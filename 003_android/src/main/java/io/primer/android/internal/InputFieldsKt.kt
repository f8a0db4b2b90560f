/*
 * Indexing operators keyed by an input element's field name: a map lookup gives a nullable
 * Boolean, null for a null map, and a JSON lookup gives a trimmed string, empty when absent.
 */
package io.primer.android.internal

import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
internal operator fun Map<String, *>?.get(type: PrimerInputElementType) =
    this?.get(type.field) as Boolean?

internal operator fun JSONObject.get(type: PrimerInputElementType): String =
    optString(type.field).trim()

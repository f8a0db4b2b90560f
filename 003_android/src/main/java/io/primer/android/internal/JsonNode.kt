package io.primer.android.internal

/**
 * The top level of a parsed response body: a JSON object ([JSONObjectData]) or a JSON array
 * ([JSONArrayData]), so a `when` over the two covers every body [parseJson] accepts.
 */
internal sealed class JsonNode

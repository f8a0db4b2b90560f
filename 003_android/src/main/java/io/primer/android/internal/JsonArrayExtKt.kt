/*
 * Exposes a JSONArray as a lazy sequence, mapping each index through JsonArrayElementMapper.
 */
package io.primer.android.internal

import org.json.JSONArray

/**
 * convert JSONArray to sequence
 */
fun JSONArray.toSequence(): Sequence<Any> {
    return (0 until this.length()).asSequence().map(JsonArrayElementMapper(this))
}

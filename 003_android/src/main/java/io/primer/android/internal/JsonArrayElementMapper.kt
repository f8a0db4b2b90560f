package io.primer.android.internal

import org.json.JSONArray

/** The element of [array] at an index. */
internal class JsonArrayElementMapper(private val array: JSONArray) : (Int) -> Any {
    override fun invoke(index: Int): Any = array.get(index)
}

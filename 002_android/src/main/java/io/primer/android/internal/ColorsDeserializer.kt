/*
 * Builds a ThemeColors from a JSON object by reading the colored, light and dark keys as optional
 * floats, in that constructor order.
 */
package io.primer.android.internal

import org.json.JSONObject

internal class ColorsDeserializer : JSONObjectDeserializer<ThemeColors> {
    override fun deserialize(t: JSONObject): ThemeColors {
        return ThemeColors(
            t.optNullableFloat("colored"),
            t.optNullableFloat("light"),
            t.optNullableFloat("dark")
        )
    }
}

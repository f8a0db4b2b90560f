/*
 * Returns a new, empty JSONObject on each call, for use wherever a () -> JSONObject factory is
 * expected.
 */
package io.primer.android.internal

import org.json.JSONObject

internal object EmptyJsonObjectFactory : () -> JSONObject {
    override fun invoke(): JSONObject = JSONObject()
}

package io.primer.android.internal

import io.primer.android.core.domain.Params

/**
 * Params for an SDK function call.
 *
 * @param name: Function name
 * @param params: Function params
 */
data class SdkFunctionParams(
    val name: String,
    val params: Map<String, Any> = hashMapOf()
) : Params

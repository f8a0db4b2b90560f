/*
 * Reads parentApplicationId from a Bundle built on first use; missing keys give the default.
 */
package io.primer.android.internal

import android.content.Context
import android.os.Bundle

class ParentApplicationIdProvider(
    val context: Context
) {

    private val bundle: Bundle by lazy(BundleInitializer(this))

    val parentApplicationId: String
        get() = bundle.getString("parentApplicationId", "")
}

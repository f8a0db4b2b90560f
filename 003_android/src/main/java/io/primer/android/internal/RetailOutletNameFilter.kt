/*
 * Returns a new list of the outlets whose name contains params.text case-insensitively, in input
 * order; for example, text "bank" keeps "City Bank".
 */
package io.primer.android.internal

import io.primer.android.domain.rpc.retailOutlets.models.RetailOutlet
import io.primer.android.domain.rpc.retailOutlets.models.RetailOutletFilterParams

internal class RetailOutletNameFilter(private val params: RetailOutletFilterParams) {

    fun filter(retailOutlets: List<RetailOutlet>): List<RetailOutlet> {
        return retailOutlets.filter {
            it.name.contains(params.text, ignoreCase = true)
        }
    }
}

/*
 * Suspending filter returning, in order, only the retail outlets not marked disabled.
 */
package io.primer.android.internal

import io.primer.android.domain.rpc.retailOutlets.models.RetailOutlet

internal class RetailOutletFilter() : suspend (List<RetailOutlet>) -> List<RetailOutlet> {

    override suspend fun invoke(retailOutletTypes: List<RetailOutlet>) =
        retailOutletTypes.filter { !it.disabled }
}

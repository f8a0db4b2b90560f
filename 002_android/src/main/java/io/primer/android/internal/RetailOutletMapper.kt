package io.primer.android.internal

import io.primer.android.domain.rpc.retailOutlets.models.RetailOutlet

class RetailOutletMapper : suspend (List<RetailOutletData>) -> List<RetailOutlet> {

    /**
     * Maps field by field and keeps the input order; an empty list gives an empty list.
     */
    override suspend fun invoke(outlets: List<RetailOutletData>): List<RetailOutlet> =
        outlets.map { RetailOutlet(it.id, it.name, it.iconUrl, it.disabled) }
}

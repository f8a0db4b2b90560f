/*
 * Maps retail outlet responses to domain outlets. It keeps order and count, so an empty list gives
 * an empty list.
 */
package io.primer.android.internal

import io.primer.android.domain.rpc.retailOutlets.models.RetailOutlet

internal class RetailOutletMapper : suspend (List<RetailOutletDataResponse>) -> List<RetailOutlet> {

    override suspend fun invoke(outlets: List<RetailOutletDataResponse>): List<RetailOutlet> =
        outlets.map { RetailOutlet(it.id, it.name, it.disabled, it.iconUrl) }
}

package io.primer.android.data.payments.configure.retailOutlets

import io.primer.android.domain.rpc.retailOutlets.models.RetailOutlet

/** What the raw-data manager's configure hands the app for retail outlets: the outlets to choose from, by name. */
data class RetailOutletsList(
    val retailOutlets: List<RetailOutlet>
)

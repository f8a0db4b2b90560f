/*
 * Hands the outlets, wrapped in RetailOutletsList, to a two-argument callback, passing null as its
 * second argument.
 */
package io.primer.android.internal

import io.primer.android.data.payments.configure.retailOutlets.RetailOutletsList
import io.primer.android.domain.rpc.retailOutlets.models.RetailOutlet

internal class RetailOutletsSuspendLambda(
    private val callback: Function2<Any?, Any?, Any?>,
    private val outlets: List<RetailOutlet>,
) {

    fun emit() {
        callback.invoke(RetailOutletsList(outlets), null)
    }
}

/*
 * Looks up the system ConnectivityManager from the store's context; the as? cast yields null when
 * that service is not available.
 */
package io.primer.android.internal

import android.content.Context
import android.net.ConnectivityManager

internal class StateServiceInitializer(private val owner: ContextStateStore) : () -> ConnectivityManager? {
    override fun invoke(): ConnectivityManager? =
        owner.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
}

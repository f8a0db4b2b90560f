package io.primer.android.ui.deeplink.async

import android.app.Activity
import android.content.Context
import android.os.Bundle

import io.primer.android.internal.AsyncFlowRedirect
import io.primer.android.internal.PrimerEventDispatcher

/**
 * Where the buyer comes back to from a redirect page: the deeplink (its intent filter is in the
 * manifest) is handed to the checkout's listeners.
 */
internal class AsyncPaymentMethodDeeplinkActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // intent.data may be null and is dispatched as is; the activity closes at once.
        PrimerEventDispatcher().dispatch(AsyncFlowRedirect(intent.data))
        finish()
    }

    companion object {
        /** The deeplink a redirect page sends the buyer back to, for the app of [context]. */
        fun returnUrl(context: Context): String = "primersdk://requestor.${context.packageName}/async"
    }
}

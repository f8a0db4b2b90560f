package io.primer.android.ui.deeplink.async

import android.os.Bundle

import io.primer.android.internal.AsyncFlowRedirectEvent
import io.primer.android.internal.BaseActivity
import io.primer.android.internal.DeeplinkQueue

internal class AsyncPaymentMethodDeeplinkActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // intent.data may be null and is queued as is; the activity closes at once.
        DeeplinkQueue.enqueue(AsyncFlowRedirectEvent(intent.data))
        finish()
    }
}

/*
 * Trampoline activity that dispatches the start-deeplink-polling event through the event
 * dispatcher on creation and finishes at once, showing no UI of its own.
 */
package io.primer.android.ui.deeplink.async

import android.os.Bundle
import io.primer.android.internal.BaseActivity
import io.primer.android.internal.DeeplinkEvents
import io.primer.android.internal.EventDispatcher

internal class AsyncPaymentMethodDeeplinkActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventDispatcher.dispatch(DeeplinkEvents.START_DEEPLINK_POLLING)
        finish()
    }
}

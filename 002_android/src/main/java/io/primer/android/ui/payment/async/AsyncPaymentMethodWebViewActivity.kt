/*
 * Hosts an asynchronous payment method's web page and reports analytics about it. On creation, if
 * a payment session exists, it records a page view tagged with the page URL's host. It also
 * registers a dispatcher listener that finishes the activity. Otherwise it backs out straight
 * away. Leaving by the up button or by back dispatches a cancel event. The listener handle kept in
 * a field is invalidated in onDestroy.
 */
package io.primer.android.ui.payment.async

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import io.primer.android.internal.AnalyticsEvent
import io.primer.android.internal.AsyncPaymentViewModel
import io.primer.android.internal.CacheInvalidator
import io.primer.android.internal.CancelEvent
import io.primer.android.internal.ElementType
import io.primer.android.internal.EventAction
import io.primer.android.internal.EventDispatcher
import io.primer.android.internal.KoinAccessor
import io.primer.android.internal.ListenerWrapper
import io.primer.android.internal.PageHost
import io.primer.android.internal.PaymentScreen
import io.primer.android.internal.PaymentSessionHolder
import io.primer.android.ui.base.webview.WebViewActivity

internal class AsyncPaymentMethodWebViewActivity : WebViewActivity(), KoinAccessor {
    /**
     * Created lazily on first access and scoped to this activity's ViewModelStore, with the
     * factory obtained through getViewModelFactory.
     */
    private val viewModel: AsyncPaymentViewModel by ViewModelLazy(
        AsyncPaymentViewModel::class,
        { viewModelStore },
        { getViewModelFactory(this, null, null) }
    )

    /**
     * Handle for the dispatcher listener; it stays null when no session existed, which is why
     * onDestroy uses a safe call.
     */
    private var disposable: CacheInvalidator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (PaymentSessionHolder.instance != null) {
            // A missing URL_KEY extra becomes an empty string, so the host resolves to empty
            // rather than null.
            viewModel.addEvent(
                AnalyticsEvent(
                    EventAction.VIEW,
                    ElementType.WEB_PAGE,
                    PaymentScreen.PAYMENT_METHOD_POPUP,
                    pageHost = PageHost(
                        Uri.parse(intent.extras?.getString("URL_KEY").orEmpty()).host.orEmpty()
                    )
                )
            )
            disposable =
                EventDispatcher.observe(ListenerWrapper { finish() })
        } else {
            // Without a session the page is abandoned through the back path, which also dispatches
            // a cancel event.
            onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        viewModel.addEvent(
            AnalyticsEvent(EventAction.CLICK, ElementType.BUTTON, PaymentScreen.PAYMENT_METHOD_POPUP, 1)
        )
        // The cancel event is dispatched before the superclass handles the up navigation.
        EventDispatcher.dispatch(CancelEvent(null))
        super.onSupportNavigateUp()
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventDispatcher.dispatch(CancelEvent())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the listener registered in onCreate so it no longer finishes this destroyed
        // activity.
        disposable?.invalidate()
    }

    internal companion object
}

/*
 * Shows a processor's 3DS page in a web view and turns the view model's outcome into an activity
 * result. On creation it logs a page view tagged with the URL host. It then passes the status URL
 * and payment method type to the view model to start the SDK flow, and observes the view model's
 * finish events. The success event yields RESULT_OK and the other finish event yields code 1234.
 * Either one closes the activity.
 */
package io.primer.android.ui.payment.processor3ds

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import io.primer.android.internal.AnalyticsEvent
import io.primer.android.internal.AsyncPaymentViewModel
import io.primer.android.internal.ElementType
import io.primer.android.internal.EventAction
import io.primer.android.internal.KoinAccessor
import io.primer.android.internal.PageHost
import io.primer.android.internal.PaymentScreen
import io.primer.android.ui.base.webview.WebViewActivity

internal class Processor3dsWebViewActivity : WebViewActivity(), KoinAccessor {
    private val viewModel: AsyncPaymentViewModel by ViewModelLazy(
        AsyncPaymentViewModel::class,
        { viewModelStore },
        { getViewModelFactory(this, null, null) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing URL_KEY extra falls back to an empty string, so the host is empty instead of
        // null.
        val pageHost = PageHost(
            Uri.parse(
                intent.extras?.getString("URL_KEY").orEmpty()
            ).host.orEmpty()
        )
        viewModel.addEvent(
            AnalyticsEvent(
                EventAction.VIEW,
                ElementType.WEB_PAGE,
                PaymentScreen.PAYMENT_METHOD_POPUP,
                pageHost = pageHost
            )
        )
        // Absent extras reach the view model as empty strings, not null.
        viewModel.handleStartOfSdkFlowEvent(
            intent?.extras?.getString("STATUS_URL_KEY").orEmpty(),
            intent?.extras?.getString("PAYMENT_METHOD_TYPE").orEmpty()
        )
        // Observing with this activity as owner ties both subscriptions to its lifecycle.
        observeViewModel()
    }

    override fun onSupportNavigateUp(): Boolean {
        viewModel.addEvent(
            AnalyticsEvent(EventAction.CLICK, ElementType.BUTTON, PaymentScreen.PAYMENT_METHOD_POPUP, 1)
        )
        // Up navigation here only logs a button click; unlike the async payment web view, it
        // dispatches no cancel event.
        super.onSupportNavigateUp()
        return true
    }

    private fun observeViewModel() {
        viewModel.finishWithSuccessEvent.observe(this) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        viewModel.finishWithResultCodeEvent.observe(this) {
            // The caller receives this fixed code instead of RESULT_OK.
            setResult(1234)
            finish()
        }
    }

    internal companion object
}

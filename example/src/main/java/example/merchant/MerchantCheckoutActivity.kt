package example.merchant

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.PrimerHeadlessUniversalCheckoutListener
import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.domain.error.models.PrimerError
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The example host: a merchant app's checkout screen. The merchant's backend hands it a client
 * token (in the intent); it starts the SDK's headless checkout with it and shows what the SDK
 * reports.
 */
class MerchantCheckoutActivity : Activity() {

    /** What the SDK reported, in order. */
    val reports: MutableList<String> = CopyOnWriteArrayList()

    private lateinit var log: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log = TextView(this)
        setContentView(log)
        val clientToken = intent.getStringExtra(EXTRA_CLIENT_TOKEN).orEmpty()
        report("starting the SDK's headless checkout")
        PrimerHeadlessUniversalCheckout.instance.start(
            this,
            clientToken,
            PrimerSettings(),
            object : PrimerHeadlessUniversalCheckoutListener {
                override fun onClientSessionSetupSuccessfully() = report("client session set up")

                override fun onAvailablePaymentMethodsLoaded(
                    paymentMethods: List<PrimerHeadlessUniversalCheckoutPaymentMethod>
                ) = report("available payment methods: " + paymentMethods.joinToString { it.paymentMethodType })

                override fun onFailed(error: PrimerError) =
                    report("failed: ${error.errorId}: ${error.description}")
            },
        )
    }

    private fun report(line: String) {
        reports += line
        log.append(line + "\n")
    }

    companion object {
        const val EXTRA_CLIENT_TOKEN = "CLIENT_TOKEN"
    }
}

package example.merchant

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import io.primer.android.Primer
import io.primer.android.PrimerCheckoutListener
import io.primer.android.completion.PrimerHeadlessUniversalCheckoutResumeDecisionHandler
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.PrimerHeadlessUniversalCheckoutListener
import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.components.domain.core.models.card.PrimerCardMetadata
import io.primer.android.components.domain.core.models.card.PrimerRawCardData
import io.primer.android.components.domain.core.models.metadata.PrimerPaymentMethodMetadata
import io.primer.android.components.domain.error.PrimerInputValidationError
import io.primer.android.components.manager.raw.PrimerHeadlessUniversalCheckoutRawDataManager
import io.primer.android.components.manager.raw.PrimerHeadlessUniversalCheckoutRawDataManagerListener
import io.primer.android.data.settings.PrimerPaymentHandling
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.action.models.PrimerClientSession
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

/**
 * The example host: a merchant app's checkout screen. The merchant's backend hands it a client
 * token (in the intent); it starts the SDK's headless checkout with it and shows what the SDK
 * reports. Given a card (EXTRA_CARD_NUMBER, EXTRA_EXPIRY "MM/YYYY", EXTRA_CVV), it pays with it
 * through the raw-data manager, typed in two steps as a buyer would; with EXTRA_MANUAL it handles
 * the payment itself, through its backend (EXTRA_BACKEND_URL). With EXTRA_DROP_IN it opens the
 * SDK's drop-in checkout instead.
 */
class MerchantCheckoutActivity : Activity() {

    /** What the SDK reported, in order. */
    val reports: MutableList<String> = CopyOnWriteArrayList()

    private lateinit var log: TextView
    private var cardManager: PrimerHeadlessUniversalCheckoutRawDataManager? = null
    private var paymentId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log = TextView(this)
        setContentView(log)
        val clientToken = intent.getStringExtra(EXTRA_CLIENT_TOKEN).orEmpty()
        if (intent.getBooleanExtra(EXTRA_DROP_IN, false)) return startDropIn(clientToken)
        val manual = intent.getBooleanExtra(EXTRA_MANUAL, false)
        report("starting the SDK's headless checkout" + if (manual) " (manual payment handling)" else "")
        PrimerHeadlessUniversalCheckout.instance.start(
            this,
            clientToken,
            PrimerSettings(paymentHandling = if (manual) PrimerPaymentHandling.MANUAL else PrimerPaymentHandling.AUTO),
            object : PrimerHeadlessUniversalCheckoutListener {
                override fun onClientSessionSetupSuccessfully() = report("client session set up")

                override fun onAvailablePaymentMethodsLoaded(
                    paymentMethods: List<PrimerHeadlessUniversalCheckoutPaymentMethod>
                ) {
                    report("available payment methods: " + paymentMethods.joinToString { it.paymentMethodType })
                    val number = intent.getStringExtra(EXTRA_CARD_NUMBER)
                    if (number != null && paymentMethods.any { it.paymentMethodType == "PAYMENT_CARD" }) payByCard(number)
                }

                override fun onTokenizationStarted(paymentMethodType: String) =
                    report("tokenization started: $paymentMethodType")

                override fun onTokenizeSuccess(
                    paymentMethodTokenData: PrimerPaymentMethodTokenData,
                    decisionHandler: PrimerHeadlessUniversalCheckoutResumeDecisionHandler,
                ) {
                    report("tokenized: ${paymentMethodTokenData.paymentInstrumentType}")
                    backend("/payments", JSONObject().put("paymentMethodToken", paymentMethodTokenData.token)) {
                        paymentId = it.getString("id")
                        report("backend created payment: ${it.getString("status")}")
                        it.optJSONObject("requiredAction")?.let { action ->
                            decisionHandler.continueWithNewClientToken(action.getString("clientToken"))
                        }
                    }
                }

                override fun onCheckoutResume(
                    resumeToken: String,
                    decisionHandler: PrimerHeadlessUniversalCheckoutResumeDecisionHandler,
                ) {
                    report("resume requested")
                    backend("/payments/$paymentId/resume", JSONObject().put("resumeToken", resumeToken)) {
                        report("backend resumed payment: ${it.getString("status")}")
                    }
                }

                override fun onBeforeClientSessionUpdated() = report("client session updating")

                override fun onClientSessionUpdated(clientSession: PrimerClientSession) =
                    report("client session updated: total ${clientSession.totalAmount} ${clientSession.currencyCode}")

                override fun onBeforePaymentCreated(paymentMethodType: String) =
                    report("creating the payment: $paymentMethodType")

                override fun onCheckoutCompleted(checkoutData: PrimerCheckoutData) =
                    report("checkout completed: payment ${checkoutData.payment.id} ${checkoutData.payment.status}")

                override fun onFailed(error: PrimerError) =
                    report("failed: ${error.errorId}: ${error.description}")
            },
        )
    }

    /** Opens the SDK's drop-in checkout, its own sheet, and reports what its listener is told. */
    private fun startDropIn(clientToken: String) {
        report("starting the SDK's drop-in checkout")
        Primer.instance.configure(
            PrimerSettings(),
            object : PrimerCheckoutListener {
                override fun onCheckoutCompleted(checkoutData: PrimerCheckoutData) =
                    report("drop-in checkout completed: payment ${checkoutData.payment.id} ${checkoutData.payment.status}")

                override fun onFailed(error: PrimerError) = report("drop-in failed: ${error.errorId}: ${error.description}")

                override fun onDismissed() = report("drop-in dismissed")
            },
        )
        Primer.instance.showUniversalCheckout(this, clientToken)
    }

    /** Sets the card as a buyer types it: the first digits, then, told they are not valid, all. */
    private fun payByCard(number: String) {
        val (month, year) = intent.getStringExtra(EXTRA_EXPIRY).orEmpty().split('/')
        val card = PrimerRawCardData(number, month, year, intent.getStringExtra(EXTRA_CVV).orEmpty(), "J. Buyer")
        val manager = PrimerHeadlessUniversalCheckoutRawDataManager.newInstance("PAYMENT_CARD")
        cardManager = manager
        report("card inputs: " + manager.getRequiredInputElementTypes().joinToString())
        manager.setListener(object : PrimerHeadlessUniversalCheckoutRawDataManagerListener {
            private var submitted = false

            override fun onValidationChanged(isValid: Boolean, errors: List<PrimerInputValidationError>) {
                report(if (isValid) "card valid" else "card not valid: " + errors.joinToString { it.errorId })
                if (!isValid && !submitted) manager.setRawData(card)
                if (isValid && !submitted) {
                    submitted = true
                    manager.submit()
                }
            }

            override fun onMetadataChanged(metadata: PrimerPaymentMethodMetadata) =
                report("card network: " + (metadata as PrimerCardMetadata).cardNetwork)
        })
        manager.setRawData(card.copy(cardNumber = number.take(8)))
    }

    /** Posts [body] to the merchant's backend, off the main thread, and hands the answer to [then]. */
    private fun backend(path: String, body: JSONObject, then: (JSONObject) -> Unit) = Thread {
        val connection = URL(intent.getStringExtra(EXTRA_BACKEND_URL) + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Primer-Client-Token", intent.getStringExtra(EXTRA_BACKEND_KEY))
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        val answer = JSONObject(stream.bufferedReader().readText())
        Handler(Looper.getMainLooper()).post { then(answer) }
    }.start()

    private fun report(line: String) {
        reports += line
        log.append(line + "\n")
    }

    companion object {
        const val EXTRA_CLIENT_TOKEN = "CLIENT_TOKEN"
        const val EXTRA_CARD_NUMBER = "CARD_NUMBER"
        const val EXTRA_EXPIRY = "EXPIRY"
        const val EXTRA_CVV = "CVV"
        const val EXTRA_MANUAL = "MANUAL"
        const val EXTRA_BACKEND_URL = "BACKEND_URL"
        const val EXTRA_BACKEND_KEY = "BACKEND_KEY"
        const val EXTRA_DROP_IN = "DROP_IN"
    }
}

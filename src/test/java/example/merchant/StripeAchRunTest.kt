/*
 * Runs Stripe ACH through the example host under Robolectric against PaymentsApiServer, whose
 * stripeAch part answers for the Stripe account. pay starts the host with buyer details, a
 * publishable key and a mandate answer, then pumps the main looper. When the host starts an
 * activity for result, the test builds StripeBankAccountCollectorActivity from that intent and
 * captures the Args it passes to Stripe's screens. It answers those screens with stripeResult and
 * relays the collector's result back to the host. The tests check the host's reports, the captured
 * Args, the collector's result code and the server's request log.
 */
package example.merchant

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.startup.AppInitializer
import com.stripe.android.core.StripeError
import com.stripe.android.core.exception.InvalidRequestException
import com.stripe.android.financialconnections.model.FinancialConnectionsSession
import com.stripe.android.model.parsers.PaymentIntentJsonParser
import com.stripe.android.payments.bankaccount.CollectBankAccountConfiguration
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountContract
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountResponseInternal
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountResultInternal
import io.primer.android.analytics.AnalyticsInitializer
import io.primer.android.internal.GlobalConfigurationCacheDataSource
import io.primer.android.stripe.StripeBankAccountCollectorActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.paymentsapi.PaymentsApiServer

/**
 * Runs the example host against the payments API stand-in with Stripe ACH: the buyer's details
 * (refused, then sent), the payment created, StripeBankAccountCollectorActivity started from the
 * host with the publishable key and the payment's client secret, Stripe's bank-account screens
 * answered as Stripe's library hands their result to its caller, and the mandate accepted or
 * declined; prints what the host was told and the calls.
 */
@RunWith(RobolectricTestRunner::class)
class StripeAchRunTest {
    private val server = PaymentsApiServer().start()

    @After
    fun tearDown() {
        // The SDK's global configuration cache is static, so it is cleared to keep the next test
        // from starting with configuration from this run's stopped server.
        GlobalConfigurationCacheDataSource.value = null
        server.stop()
    }

    /**
     * stripeArgs and collectorResult stay null when no collector is started, as happens in the run
     * without a key.
     */
    private class Run(val reports: List<String>, val stripeArgs: CollectBankAccountContract.Args?, val collectorResult: Int?)

    /**
     * The host pays by Stripe ACH with [key] and answers the mandate with [mandate]; Stripe's screens
     * are answered with what the stand-in's Stripe account gives for the key and client secret.
     */
    private fun pay(key: String?, mandate: String = "accept", cancelled: Boolean = false): Run {
        /**
         * The session is in USD and offers STRIPE_ACH beside cards.
         */
        val clientToken = server.createClientSession(
            JSONObject().put("currencyCode", "USD").put("amount", 1250)
                .put("paymentMethods", JSONArray().put("PAYMENT_CARD").put("STRIPE_ACH"))
        ).getString("clientToken")
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.getInstance(app).initializeComponent(AnalyticsInitializer::class.java)
        /**
         * A null key is put as a null extra, which the no-key test relies on; mandate is the
         * answer the host gives to the mandate text.
         */
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, clientToken)
            .putExtra(MerchantCheckoutActivity.EXTRA_STRIPE_NAME, "Ada Lovelace")
            .putExtra(MerchantCheckoutActivity.EXTRA_STRIPE_EMAIL, "ada@example.com")
            .putExtra(MerchantCheckoutActivity.EXTRA_STRIPE_PUBLISHABLE_KEY, key)
            .putExtra(MerchantCheckoutActivity.EXTRA_STRIPE_MANDATE, mandate)
        val host = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        var stripeArgs: CollectBankAccountContract.Args? = null
        var collectorResult: Int? = null
        /**
         * A 30-second cap on the payment loop.
         */
        val until = System.currentTimeMillis() + 30_000
        while (host.reports.none { it.startsWith("checkout completed") || it.startsWith("failed") } &&
            System.currentTimeMillis() < until
        ) {
            shadowOf(Looper.getMainLooper()).idle()
            // Only starts for result are taken, from the host's own shadow; each one is handled as
            // the collector in a single pass.
            shadowOf(host).nextStartedActivityForResult?.let { started ->
                // The device starts the collector; Stripe's screens, which it starts in turn, end
                // with the stand-in Stripe account's answer.
                val collector = Robolectric.buildActivity(StripeBankAccountCollectorActivity::class.java, started.intent).setup().get()
                // The collector's own start for result is Stripe's screen; Args.fromIntent reads
                // the key, client secret and configuration back from it, and the !! fails if the
                // intent carries none.
                val stripe = shadowOf(collector).nextStartedActivityForResult
                val args = CollectBankAccountContract.Args.fromIntent(stripe.intent)!!
                stripeArgs = args
                // Stripe's screen answers RESULT_OK even when cancelled, because the outcome is in
                // the bundle; the collector must then be finishing with its own result code.
                shadowOf(collector).receiveResult(stripe.intent, Activity.RESULT_OK, stripeResult(args, cancelled))
                assertTrue(collector.isFinishing)
                collectorResult = shadowOf(collector).resultCode
                // The host gets the collector's code and intent with the original request intent,
                // so its result callback matches the request it made.
                shadowOf(host).receiveResult(started.intent, shadowOf(collector).resultCode, shadowOf(collector).resultIntent)
            }
            Thread.sleep(20)
        }
        println("Example host (what it did and what the SDK told it):")
        host.reports.forEach { println("  $it") }
        println("Payments API received:")
        server.requests.forEach { println("  $it") }
        return Run(host.reports, stripeArgs, collectorResult)
    }

    /** What Stripe's bank-account screens hand back, as Stripe's library receives it. */
    private fun stripeResult(args: CollectBankAccountContract.Args, cancelled: Boolean): Intent {
        // Asks server.stripeAch what the Stripe account answers for this key and client secret; a
        // null client secret fails at the !!.
        val answer = server.stripeAch.collectBankAccount(args.publishableKey, args.clientSecret!!)
        // cancelled takes precedence; otherwise an "error" object becomes Failed with a 404
        // InvalidRequestException built from its type, message and code, and any other answer
        // becomes Completed from its payment_intent and financial_connections_session.
        val result = if (cancelled) CollectBankAccountResultInternal.Cancelled else answer.optJSONObject("error")?.let {
            CollectBankAccountResultInternal.Failed(
                InvalidRequestException(StripeError(it.getString("type"), it.getString("message"), it.getString("code")), statusCode = 404)
            )
        } ?: answer.getJSONObject("financial_connections_session").let { session ->
            CollectBankAccountResultInternal.Completed(
                CollectBankAccountResponseInternal(
                    PaymentIntentJsonParser().parse(answer.getJSONObject("payment_intent")),
                    CollectBankAccountResponseInternal.USBankAccountData(
                        FinancialConnectionsSession(session.getString("client_secret"), session.getString("id"))
                    ),
                    null,
                )
            )
        }
        // The result is wrapped in the Bundle form that Stripe's contract reads from a result
        // Intent.
        return Intent().putExtras(CollectBankAccountContract.Result(result).toBundle())
    }

    @Test
    fun detailsAreRefusedThenSentTheBankAccountCollectedAndTheAcceptedMandatePaid() {
        // The check skips the first three reports, the final completion and every "client session
        // updated" entry. The buyer's e-mail is first refused in a partial form, then accepted
        // before the details are sent and the payment is created.
        val run = pay(server.stripeAch.publishableKey)
        assertEquals(
            listOf(
                "e-mail 'ada@': invalid-customer-email", "e-mail 'ada@example.com': valid", "client session updating",
                "user details sent", "tokenization started: STRIPE_ACH", "creating the payment: STRIPE_ACH",
                "activity results lent for the bank account", "activity started: StripeBankAccountCollectorActivity",
                "mandate shown: '${MerchantCheckoutActivity.STRIPE_MANDATE_TEXT}', accepted",
            ),
            run.reports.drop(3).dropLast(1).filter { !it.startsWith("client session updated") },
        )
        assertTrue(run.reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
        // The collector started Stripe's screens with the merchant's key and the payment's client secret.
        assertEquals(server.stripeAch.publishableKey, run.stripeArgs!!.publishableKey)
        // The client secret has the payment-intent form pi_<id>_secret_<value>.
        assertTrue(run.stripeArgs.clientSecret!!.matches(Regex("pi_\\w+_secret_\\w+")))
        // The configuration is the US bank account variant, carrying the buyer's name and e-mail
        // from the host's extras.
        val buyer = run.stripeArgs.configuration as CollectBankAccountConfiguration.USBankAccount
        assertEquals("Ada Lovelace ada@example.com", "${buyer.name} ${buyer.email}")
        assertEquals(Activity.RESULT_OK, run.collectorResult)
        // After the accepted mandate, the payment is completed on the Stripe ACH endpoint and then
        // resumed.
        assertTrue(server.requests.any { it.matches(Regex("POST /stripe-ach/payments/.+/complete")) })
        assertTrue(server.requests.any { it.matches(Regex("POST /payments/.+/resume")) })
    }

    @Test
    fun aDeclinedMandateCancelsThePayment() {
        // A declined mandate cancels after the collector succeeded, so neither the complete call
        // nor the resume call is made.
        val run = pay(server.stripeAch.publishableKey, mandate = "decline")
        assertTrue(run.reports.contains("mandate shown: '${MerchantCheckoutActivity.STRIPE_MANDATE_TEXT}', declined"))
        assertEquals("failed: payment-cancelled: The payment with STRIPE_ACH was cancelled.", run.reports.last())
        assertTrue(server.requests.none { it.contains("/complete") || it.contains("/resume") })
    }

    @Test
    fun cancellingStripesScreensCancelsThePaymentWithoutAMandate() {
        // Cancelling Stripe's screens makes the collector return RESULT_CANCELED, and the host
        // never shows the mandate.
        val run = pay(server.stripeAch.publishableKey, cancelled = true)
        assertEquals(Activity.RESULT_CANCELED, run.collectorResult)
        assertTrue(run.reports.none { it.startsWith("mandate shown") })
        assertEquals("failed: payment-cancelled: The payment with STRIPE_ACH was cancelled.", run.reports.last())
    }

    @Test
    fun aPublishableKeyThatStripeRefusesIsTheSdksInvalidValueError() {
        // The server answers this key with an error, which the collector returns as RESULT_ERROR;
        // the SDK reports it as an invalid STRIPE_PUBLISHABLE_KEY that carries Stripe's message.
        val run = pay("pk_test_someoneelses")
        assertEquals(StripeBankAccountCollectorActivity.RESULT_ERROR, run.collectorResult)
        assertTrue(run.reports.none { it.startsWith("mandate shown") })
        assertTrue(run.reports.last(), run.reports.last().startsWith("failed: invalid-value: An invalid value was given for STRIPE_PUBLISHABLE_KEY: No such payment_intent"))
    }

    @Test
    fun withoutAPublishableKeyTheCollectorIsNotStarted() {
        // With no key the collector is never started, so no Args are captured, and the failure is
        // still an invalid-value error for STRIPE_PUBLISHABLE_KEY.
        val run = pay(null)
        assertEquals(null, run.stripeArgs)
        assertTrue(run.reports.last(), run.reports.last().startsWith("failed: invalid-value: An invalid value was given for STRIPE_PUBLISHABLE_KEY"))
    }
}

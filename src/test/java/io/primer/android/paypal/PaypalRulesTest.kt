/*
 * Starts the headless checkout for a session offering PayPal, so that PayPal's rule resolvers are
 * registered in the container, then resolves them and applies their rules to values directly.
 * errors runs every rule on a value and turns each Failure into "errorId: description" through
 * ExceptionErrorMapper, so the checks compare the text the SDK would report. The order rules take
 * the PrimerSettings, while the order-info and vault rules take the approval's token.
 */
package io.primer.android.paypal

import android.os.Looper
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.PrimerHeadlessUniversalCheckoutListener
import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.internal.DependencyRegistry
import io.primer.android.internal.ExceptionErrorMapper
import io.primer.android.internal.Failure
import io.primer.android.internal.OrderDataResponse
import io.primer.android.internal.ResultMapper
import io.primer.android.internal.ValidationResult
import io.primer.android.internal.resolve
import io.primer.android.paypal.implementation.validation.resolvers.PaypalCheckoutOrderInfoValidationRulesResolver
import io.primer.android.paypal.implementation.validation.resolvers.PaypalCheckoutOrderValidationRulesResolver
import io.primer.android.paypal.implementation.validation.resolvers.PaypalVaultValidationRulesResolver
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.paymentsapi.PaymentsApiServer

/** PayPal's rules, resolved from the container the start registers, and the SDK error they give. */
@RunWith(RobolectricTestRunner::class)
class PaypalRulesTest {
    private val server = PaymentsApiServer().start()

    @After
    fun tearDown() = server.stop()

    private fun start(settings: PrimerSettings) {
        val session = server.createClientSession(
            JSONObject().put("currencyCode", "EUR").put("amount", 1250).put("paymentMethods", JSONArray().put("PAYPAL"))
        )
        var setUp = false
        PrimerHeadlessUniversalCheckout.instance.start(
            RuntimeEnvironment.getApplication(), session.getString("clientToken"), settings,
            object : PrimerHeadlessUniversalCheckoutListener {
                override fun onAvailablePaymentMethodsLoaded(paymentMethods: List<PrimerHeadlessUniversalCheckoutPaymentMethod>) {
                    setUp = true
                }

                override fun onFailed(error: PrimerError) = Unit
            },
        )
        // Waits at most 10 seconds. On timeout it returns without failing, and a later step fails
        // instead.
        val until = System.currentTimeMillis() + 10_000
        while (!setUp && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Each rule runs on the value and passing rules add nothing, so an empty list means all rules
     * passed.
     */
    private fun <T> errors(rules: List<ResultMapper<T, ValidationResult>>, value: T): List<String> =
        rules.map { it.map(value) }.filterIsInstance<Failure>()
            .map { ExceptionErrorMapper().toPrimerError(it.exception).let { e -> "${e.errorId}: ${e.description}" } }

    @Test
    fun theSessionsAmountAndCurrencyPassTheOrderRulesAndMissingOnesAreRefused() {
        val settings = PrimerSettings()
        start(settings)
        val rules = DependencyRegistry.container!!.resolve<PaypalCheckoutOrderValidationRulesResolver>().resolve()
        // Settings with no order of their own pass every order rule.
        assertEquals(emptyList<String>(), errors(rules, settings))

        // A currency without an amount fails one rule, whose description names ORDER_AMOUNT and
        // says the value was null.
        settings.order = OrderDataResponse(currencyCode = "EUR")
        assertEquals(
            listOf("invalid-value: An invalid value was given for ORDER_AMOUNT: Required value for ORDER_AMOUNT was null."),
            errors(rules, settings),
        )
        settings.order = OrderDataResponse(merchantAmount = 1250)
        // An amount without a currency also gives one invalid-value error, and only its id is
        // checked.
        assertEquals(listOf("invalid-value"), errors(rules, settings).map { it.substringBefore(':') })
    }

    @Test
    fun anApprovalWithoutATokenIsRefused() {
        start(PrimerSettings())
        val order = DependencyRegistry.container!!.resolve<PaypalCheckoutOrderInfoValidationRulesResolver>().resolve()
        val vault = DependencyRegistry.container!!.resolve<PaypalVaultValidationRulesResolver>().resolve()
        assertEquals(emptyList<String>(), errors(order, "5O190127TN364715T") + errors(vault, "BA-8A802366G0648845Y"))
        assertEquals(
            listOf("ORDER_TOKEN", "BILLING_AGREEMENT_TOKEN"),
            (errors(order, "") + errors(vault, null)).map { it.substringAfter("given for ").substringBefore(':') },
        )
    }
}

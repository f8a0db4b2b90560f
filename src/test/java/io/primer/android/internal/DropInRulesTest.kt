/*
 * Each sdk() call creates a fresh session on the local PaymentsApiServer and rebuilds the SDK
 * container from it, using the integration (drop-in or headless) and intent under test. The filter
 * tests run AvailablePaymentMethodsFilter over three hand-made descriptors with fixed integration
 * types, so the outcome depends only on how the container was built. The grouping tests first load
 * the configuration so that currency formats exist. They then build button groups from five
 * drop-in descriptors and render each group as its surcharge label, top padding and button titles.
 */
package io.primer.android.internal

import android.view.ViewGroup
import android.widget.TextView
import io.primer.android.PrimerSessionIntent
import io.primer.android.R
import io.primer.android.components.ui.views.PrimerPaymentMethodViewFactory
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.data.settings.internal.PrimerIntent
import io.primer.android.domain.exception.UnsupportedPaymentMethodException
import io.primer.android.ui.components.PaymentMethodButtonGroupBox
import java.util.Currency
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.paymentsapi.PaymentsApiServer

/**
 * The rules the drop-in's sheet rests on: which payment methods each integration offers
 * (AvailablePaymentMethodsFilter), and how the sheet groups their buttons by surcharge
 * (PaymentMethodGroupBuilder).
 */
@RunWith(RobolectricTestRunner::class)
class DropInRulesTest {
    private val server = PaymentsApiServer().start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        GlobalConfigurationCacheDataSource.value = null
        server.stop()
    }

    private fun sdk(headless: Boolean = false, intent: PrimerIntent = PrimerIntent()): SessionCache {
        val token = server.createClientSession(JSONObject().put("currencyCode", "EUR").put("amount", 1250)).getString("clientToken")
        val config = PrimerConfig(PrimerSettings().apply { fromHUC = headless }).apply {
            clientTokenBase64 = token
            this.intent = intent
        }
        DependencyRegistry.initialize(app, config)
        return DependencyRegistry.container!!
    }

    /**
     * The descriptor's name is its type in lower case, which is the button title seen in the
     * grouping results. integrationTypes is the only member it overrides.
     */
    private fun descriptor(type: String, vararg integrations: PaymentIntegrationType) =
        object : BasePaymentMethodDescriptor(
            PaymentMethodConfigDataResponse.fromJson(JSONObject().put("type", type).put("name", type.lowercase())),
            PrimerConfig(),
        ) {
            override val integrationTypes = integrations.toList()
        }

    /**
     * The card is offered by both integrations, KLARNA only by headless and PAYPAL only by
     * drop-in, so each filter result shows which integration the container was built for.
     */
    private val descriptors = listOf(
        descriptor("PAYMENT_CARD", PaymentIntegrationType.DROP_IN, PaymentIntegrationType.HEADLESS),
        descriptor("KLARNA", PaymentIntegrationType.HEADLESS),
        descriptor("PAYPAL", PaymentIntegrationType.DROP_IN),
    )

    /**
     * The filter receives the descriptors paired with their configs; its constructor argument is
     * resolved from the container.
     */
    private fun filter(sdk: SessionCache) =
        AvailablePaymentMethodsFilter(sdk.resolve()).filter(descriptors to descriptors.map { it.config })

    @Test
    fun theDropInOffersTheDropInMethodsAndTheHeadlessCheckoutTheHeadlessOnes() {
        assertEquals(listOf("PAYMENT_CARD", "PAYPAL"), filter(sdk()).map { it.config.type })
        assertEquals(listOf("PAYMENT_CARD", "KLARNA"), filter(sdk(headless = true)).map { it.config.type })
    }

    @Test
    fun aSinglePaymentMethodMustBeInTheSessionAndOfferedByTheIntegration() {
        // A CHECKOUT intent naming PAYPAL, a drop-in method, still yields the card and PayPal.
        assertEquals(
            listOf("PAYMENT_CARD", "PAYPAL"),
            filter(sdk(intent = PrimerIntent(PrimerSessionIntent.CHECKOUT, "PAYPAL"))).map { it.config.type },
        )
        // GOOGLE_PAY has no descriptor here, so filtering throws
        // UnsupportedPaymentMethodTypeException.
        assertThrows(UnsupportedPaymentMethodTypeException::class.java) {
            filter(sdk(intent = PrimerIntent(PrimerSessionIntent.CHECKOUT, "GOOGLE_PAY")))
        }
        // KLARNA has a descriptor, but it is headless only, and under a VAULT intent this case
        // throws UnsupportedPaymentMethodException.
        assertThrows(UnsupportedPaymentMethodException::class.java) {
            filter(sdk(intent = PrimerIntent(PrimerSessionIntent.VAULT, "KLARNA")))
        }
    }

    /** Each group's label and its buttons' titles, in order. */
    private fun groups(surcharges: Map<String, Int>): List<String> = runBlocking {
        val sdk = sdk()
        // The configuration's load brings the currency formats the surcharge labels use.
        ClientSessionConfigFlow(
            sdk.resolve(), sdk.resolve(), sdk.resolve(), sdk.resolve(),
            sdk.resolve(), sdk.resolve(), sdk.resolve(), sdk.resolve(),
        )(ClientTokenParams()).collect()
        // Each method gets the drop-in integration, so none is filtered out, and the buttons
        // within a group keep this input order.
        val types = listOf("PAYMENT_CARD", "PAYPAL", "ADYEN_SOFORT", "ADYEN_TWINT", "KLARNA")
        val methods = types.map { descriptor(it, PaymentIntegrationType.DROP_IN) }
        // Surcharges are in minor units and are formatted for EUR: 150 becomes +€1.50 and 50
        // becomes +€0.50. Clicks are ignored. Each group is rendered as its label, or "-" when it
        // has none, followed by its top padding and the texts of its children other than the
        // label.
        PaymentMethodGroupBuilder(surcharges, SurchargeFormatter(sdk.resolve(), sdk.resolve(), Currency.getInstance("EUR")))
            .buildPaymentMethodGroups(
                app,
                PrimerPaymentMethodViewFactory(),
                ArrayList(methods.map { PaymentMethodDisplayMetadata.from(it.config, false) }),
                methods,
            ) {}
            .map { group ->
                val buttons = (0 until group.childCount).map { group.getChildAt(it) }.filter { it !== group.surchargeLabel }
                    .map { (it as ViewGroup).findViewById<TextView>(R.id.payment_method_button_text).text }
                "${group.surchargeLabel?.text ?: "-"} (padding ${group.paddingTop}): " + buttons.joinToString()
            }
    }

    @Test
    fun buttonsAreGroupedByRisingSurchargeWithTheCardsLast() {
        // PAYPAL's surcharge of 0 and KLARNA's missing one share the unlabelled group. The others
        // follow by rising amount, 50 before 150, and the card comes last under a generic label.
        // The first group's top padding is 24 here, while the next test shows 0 without
        // surcharges.
        assertEquals(
            listOf(
                "- (padding 24): paypal, klarna",
                "+€0.50 (padding 0): adyen_twint",
                "+€1.50 (padding 0): adyen_sofort",
                "Additional fees may apply (padding 0): payment_card",
            ),
            groups(mapOf("ADYEN_SOFORT" to 150, "ADYEN_TWINT" to 50, "PAYPAL" to 0)),
        )
    }

    @Test
    fun withoutSurchargesOneGroupHoldsAllButTheCards() {
        // With no surcharges, each non-card method shares one group in input order, and the card
        // still gets its own group after it.
        assertEquals(
            listOf("- (padding 0): paypal, adyen_sofort, adyen_twint, klarna", "Additional fees may apply (padding 0): payment_card"),
            groups(emptyMap()),
        )
    }
}

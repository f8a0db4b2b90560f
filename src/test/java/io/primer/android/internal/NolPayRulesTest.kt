/*
 * Points the Nol library at the local server, creates a session whose NOL_PAY method names a
 * merchantAppId, starts the headless checkout and waits for "ready" before each test. Each test
 * builds a component from the factories with a bare ViewModelStoreOwner and drives it through run.
 * That helper collects the component's step and error flows into the same reports list the
 * listener writes to, and it submits data one item at a time, waiting for an answer after each.
 * tearDown resets the global NFC status, the configuration cache and the server, so tests do not
 * leak state into each other.
 */
package io.primer.android.internal

import android.nfc.Tag
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.PrimerHeadlessUniversalCheckoutListener
import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.components.manager.nolPay.core.component.NolPayStepComponent
import io.primer.android.components.manager.nolPay.core.composable.NolPayCollectableData
import io.primer.android.components.manager.nolPay.linkCard.composable.NolPayLinkCollectableData
import io.primer.android.components.manager.nolPay.payment.composable.NolPayPaymentCollectableData
import io.primer.android.components.manager.nolPay.unlinkCard.composable.NolPayUnlinkCollectableData
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.domain.error.models.PrimerError
import io.primer.nolpay.api.PrimerNolPayNfcUtils
import io.primer.nolpay.api.models.NfcStatus
import io.primer.nolpay.api.models.PrimerNolPaymentCard
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.paymentsapi.PaymentsApiServer

/**
 * The Nol Pay components' error paths, through the components that the SDK container builds
 * against the stand-ins: what reaches the component's error flow (the host's listener).
 */
@RunWith(RobolectricTestRunner::class)
class NolPayRulesTest {
    private val server = PaymentsApiServer().start()
    /**
     * Written by the listener and by collectors on the main scope while the test thread reads its
     * size and contents, so it is a copy-on-write list.
     */
    private val reports = CopyOnWriteArrayList<String>()
    /**
     * A minimal owner holding its own ViewModelStore; the factories need one to create the
     * components.
     */
    private val owner = object : ViewModelStoreOwner {
        override val viewModelStore = ViewModelStore()
    }

    private val listener = object : PrimerHeadlessUniversalCheckoutListener {
        override fun onAvailablePaymentMethodsLoaded(paymentMethods: List<PrimerHeadlessUniversalCheckoutPaymentMethod>) {
            reports += "ready"
        }

        override fun onFailed(error: PrimerError) {
            reports += "failed: ${error.errorId}"
        }
    }

    @Before
    fun startCheckout() {
        // Set before the checkout starts.
        System.setProperty("io.primer.nolpay.serverUrl", server.baseUrl)
        // The method is given as an object with options; the last test passes it as a bare string
        // to leave merchantAppId out.
        val nolPay = JSONObject().put("type", "NOL_PAY").put("options", JSONObject().put("merchantAppId", "nol-app-7"))
        val clientToken = server.createClientSession(
            JSONObject().put("currencyCode", "AED").put("amount", 900).put("paymentMethods", JSONArray().put(nolPay))
        ).getString("clientToken")
        PrimerHeadlessUniversalCheckout.instance.start(
            RuntimeEnvironment.getApplication(), clientToken, PrimerSettings(),
            listener,
        )
        await { reports.contains("ready") }
    }

    @After
    fun tearDown() {
        // The NFC status is global, so a test that turns NFC off would otherwise leave it off for
        // the tests after it.
        PrimerNolPayNfcUtils.nfcStatus = NfcStatus.NFC_ENABLED
        GlobalConfigurationCacheDataSource.value = null
        server.stop()
    }

    /**
     * Pumps the main looper until the condition holds or 30 s pass; it never fails by itself, so a
     * timeout shows up in the assertion that follows.
     */
    private fun await(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Starts [component], then submits each of [data] once the component answers the one before. */
    private fun <D : NolPayCollectableData> run(component: NolPayStepComponent<D, *>, vararg data: D): List<String> {
        // UNDISPATCHED starts both collectors right away on this thread, so they are subscribed
        // before component.start() and the first step is not missed. The !! assumes that no step
        // is null.
        MainScope().launch(start = CoroutineStart.UNDISPATCHED) { component.componentStep.collect { reports += "step: ${it!!::class.simpleName}" } }
        MainScope().launch(start = CoroutineStart.UNDISPATCHED) {
            // Each error is written as its errorId plus its errorCode, or its description when
            // there is no code.
            component.componentError.collect { reports += "error: ${it.errorId} ${it.errorCode ?: it.description}" }
        }
        component.start()
        // Before each submission, waits for one new report, step or error, that answers the
        // previous action. The wait after the loop catches the answer to the last submission, or
        // to start when no data is given.
        for (d in data) {
            val answers = reports.size
            await { reports.size > answers }
            component.updateCollectedData(d)
            component.submit()
        }
        val answers = reports.size
        await { reports.size > answers }
        // Drops the first report, which is the "ready" from startCheckout, or from a restart after
        // the list was cleared.
        return reports.drop(1)
    }

    /**
     * Builds a Tag through the hidden createMockTag method by reflection, passing the card
     * number's bytes as the id and no technologies.
     */
    private fun tag(cardNumber: String) = Tag::class.java
        .getMethod("createMockTag", ByteArray::class.java, IntArray::class.java, Array<Bundle>::class.java, Long::class.java)
        .invoke(null, cardNumber.toByteArray(), IntArray(0), arrayOf<Bundle>(), 0L) as Tag

    @Test
    fun aCardIsNotReadWithNfcTurnedOff() {
        // With NFC off, the link component still reaches the tag step, but submitting a tag gives
        // the Nol SDK error NFC_DISABLED.
        PrimerNolPayNfcUtils.nfcStatus = NfcStatus.NFC_DISABLED
        val link = NolPayComponentFactory().createLinkCardComponent(owner)
        assertEquals(
            listOf("step: CollectTagData", "error: nol-pay-sdk-error NFC_DISABLED"),
            run(link, NolPayLinkCollectableData.NolPayTagData(tag("8010001234"))),
        )
    }

    @Test
    fun stepsOutOfOrderAreRefused() {
        // An OTP before the card and phone it was texted for: unlinking has no card and token yet.
        val unlink = NolPayUnlinkCardComponentFactory().createUnlinkCardComponent(owner)
        // The first step asks for card and phone, so an OTP sent first fails as an unexpected
        // error. Its text is Kotlin's default message for a failed requireNotNull or checkNotNull.
        assertEquals(
            listOf("step: CollectCardAndPhoneData", "error: unexpected-error An unexpected error occurred: Required value was null."),
            run(unlink, NolPayUnlinkCollectableData.NolPayOtpData("123456")),
        )
        // A phone number before the card's tag: there is no link token to text an OTP for.
        reports.retainAll(listOf("ready"))
        val link = NolPayComponentFactory().createLinkCardComponent(owner)
        assertEquals(
            listOf("step: CollectTagData", "error: unexpected-error An unexpected error occurred: Required value was null."),
            run(link, NolPayLinkCollectableData.NolPayPhoneData("+971501234567")),
        )
    }

    @Test
    fun aPaymentNeedsACardNumberAndAPhoneNumberOfAKnownCountry() {
        val card = PrimerNolPaymentCard("8010001234")
        val payment = NolPayComponentFactory().createPaymentComponent(owner)
        // Each bad submission is answered by one validation error, and the step never advances: a
        // blank card number, a number without the plus sign, and a number that is too short.
        assertEquals(
            listOf(
                "step: CollectCardAndPhoneData",
                "error: invalid-card-number Validation failed: Card number cannot be blank.",
                "error: invalid-phone-number Validation failed: The phone number has no known country calling code.",
                "error: invalid-phone-number Validation failed: The phone number is not valid.",
            ),
            run(
                payment,
                NolPayPaymentCollectableData.NolPayCardAndPhoneData(PrimerNolPaymentCard(""), "+971501234567"),
                NolPayPaymentCollectableData.NolPayCardAndPhoneData(card, "971501234567"),
                NolPayPaymentCollectableData.NolPayCardAndPhoneData(card, "+9715012"),
            ),
        )
        // Failed validation keeps any payment-instrument request from reaching the server.
        assertEquals(0, server.requests.count { it == "POST /payment-instruments" })
    }

    @Test
    fun theSdkDoesNotStartWithoutTheMerchantsNolApp() {
        // The session's NOL_PAY method names no merchantAppId: the SDK's start fails, nothing is asked of Nol.
        GlobalConfigurationCacheDataSource.value = null
        // NOL_PAY is given as a bare string, with no options and so no merchantAppId.
        val clientToken = server.createClientSession(
            JSONObject().put("currencyCode", "AED").put("amount", 900).put("paymentMethods", JSONArray().put("NOL_PAY"))
        ).getString("clientToken")
        // Clears the reports from startCheckout so the wait below answers to this start only.
        reports.clear()
        PrimerHeadlessUniversalCheckout.instance.start(
            RuntimeEnvironment.getApplication(), clientToken, PrimerSettings(),
            listener,
        )
        // The checkout still reports ready here; the missing merchantAppId only surfaces when the
        // link component starts.
        await { reports.contains("ready") }
        val link = NolPayComponentFactory().createLinkCardComponent(owner)
        // With no data, run only starts the component, and its single answer is this error, with
        // no step before it.
        assertEquals(listOf("error: unexpected-error An unexpected error occurred: The NOL_PAY payment method has no merchantAppId"), run(link))
        // No request path contains "nol", so nothing reached a Nol endpoint.
        assertEquals(0, server.requests.count { it.contains("nol") })
    }
}

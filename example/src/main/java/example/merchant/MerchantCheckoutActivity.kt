/*
 * Runs the payment SDK from this activity's intent extras and records each SDK callback as a line
 * in reports and on screen. onCreate either opens the drop-in sheet or starts the headless
 * checkout. When the headless listener receives the available methods, each extra that names a
 * listed method starts its own flow: raw-data manager, vault manager, a Klarna, Nol Pay, bank or
 * Stripe ACH component, or the native-UI manager. Component flows collect their step flows in
 * scope and keep their view models in viewModels; onDestroy ends both. Tokenized methods go to the
 * merchant backend over HTTP off the main thread, and a requiredAction in its answer goes back to
 * the SDK as a new client token.
 */
package example.merchant

import android.app.Activity
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import io.primer.android.PrimerSessionIntent
import io.primer.android.Primer
import io.primer.android.PrimerCheckoutListener
import io.primer.android.completion.PrimerHeadlessUniversalCheckoutResumeDecisionHandler
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.PrimerHeadlessUniversalCheckoutListener
import io.primer.android.components.domain.core.models.bancontact.PrimerBancontactCardData
import io.primer.android.components.domain.core.models.bancontact.PrimerBancontactCardMetadata
import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.components.domain.core.models.card.PrimerCardMetadata
import io.primer.android.components.domain.core.models.card.PrimerRawCardData
import io.primer.android.components.domain.core.models.metadata.PrimerPaymentMethodMetadata
import io.primer.android.components.domain.error.PrimerInputValidationError
import io.primer.android.components.manager.nolPay.core.component.NolPayStepComponent
import io.primer.android.components.manager.nolPay.linkCard.composable.NolPayLinkCardStep
import io.primer.android.components.manager.nolPay.linkCard.composable.NolPayLinkCollectableData
import io.primer.android.components.manager.nolPay.payment.composable.NolPayPaymentCollectableData
import io.primer.android.components.manager.nolPay.payment.composable.NolPayPaymentStep
import io.primer.android.components.manager.nolPay.unlinkCard.composable.NolPayUnlinkCardStep
import io.primer.android.components.manager.nolPay.unlinkCard.composable.NolPayUnlinkCollectableData
import io.primer.android.components.manager.nativeUi.PrimerHeadlessUniversalCheckoutNativeUiManager
import io.primer.android.components.domain.core.models.PrimerRawData
import io.primer.android.components.domain.core.models.otp.PrimerOtpCodeData
import io.primer.android.components.domain.core.models.phoneNumber.PrimerPhoneNumberData
import io.primer.android.components.manager.banks.BanksCollectableData
import io.primer.android.components.manager.banks.BanksComponent
import io.primer.android.components.manager.banks.BanksStep
import io.primer.android.components.manager.raw.PrimerHeadlessUniversalCheckoutRawDataManager
import io.primer.android.components.domain.core.models.retailOutlet.PrimerRetailerData
import io.primer.android.components.manager.raw.PrimerHeadlessUniversalCheckoutRawDataManagerListener
import io.primer.android.components.domain.exception.VaultManagerInitException
import io.primer.android.components.manager.vault.PrimerHeadlessUniversalCheckoutVaultManager
import io.primer.android.components.manager.vault.PrimerVaultedCardAdditionalData
import io.primer.android.components.presentation.paymentMethods.nativeUi.klarna.composable.KlarnaComponent
import io.primer.android.components.presentation.paymentMethods.nativeUi.klarna.composable.KlarnaPaymentCollectableData
import io.primer.android.components.presentation.paymentMethods.nativeUi.klarna.composable.KlarnaPaymentStep
import io.primer.android.data.settings.PrimerPaymentHandling
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.data.settings.PrimerStripeOptions
import io.primer.android.domain.payments.additionalInfo.AchAdditionalInfo
import io.primer.android.domain.payments.additionalInfo.PrimerCheckoutAdditionalInfo
import io.primer.android.internal.EligibilityCheckRequest
import io.primer.android.internal.EmailAddress
import io.primer.android.internal.OtpCheckRequest
import io.primer.android.internal.StripeAchUserDetailsComponent
import io.primer.android.internal.SubmitEvent
import io.primer.android.internal.UserDetailValidation
import io.primer.android.domain.payments.additionalInfo.MultibancoCheckoutAdditionalInfo
import io.primer.android.domain.payments.additionalInfo.QrCodeCheckoutAdditionalInfo
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.action.models.PrimerClientSession
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData
import io.primer.android.internal.NolPayComponentFactory
import io.primer.android.internal.NolPayUnlinkCardComponentFactory
import io.primer.nolpay.api.models.PrimerNolPaymentCard
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The example host: a merchant app's checkout screen. The merchant's backend hands it a client
 * token (in the intent); it starts the SDK's headless checkout with it and shows what the SDK
 * reports. Given a card (EXTRA_CARD_NUMBER, EXTRA_EXPIRY "MM/YYYY", EXTRA_CVV), it pays with it
 * through the raw-data manager, typed in two steps as a buyer would; with EXTRA_MANUAL it handles
 * the payment itself, through its backend (EXTRA_BACKEND_URL). With EXTRA_VAULT it pays with the
 * customer's saved card through the vault manager, its CVV (EXTRA_CVV) asked again, then deletes it.
 * Given a phone number (EXTRA_NOL_PHONE) and a Nol card held to the phone (the NFC tag,
 * NfcAdapter.EXTRA_TAG), it links the card, lists the phone's cards, pays with the card, then
 * unlinks it; the buyer types the OTPs ([enterOtp]). Given a Klarna category
 * (EXTRA_KLARNA_CATEGORY), it pays with Klarna, or vaults it with EXTRA_KLARNA_VAULT. Given a
 * redirect method (EXTRA_REDIRECT_METHOD), it pays with it through the native-UI manager, whose
 * screen sends the buyer to the method's page. With EXTRA_DROP_IN it opens the SDK's drop-in
 * checkout instead. Given EXTRA_STRIPE_EMAIL, it pays by Stripe ACH ([payWithStripeAch]).
 */
class MerchantCheckoutActivity : Activity() {

    /** What the SDK reported, in order. */
    val reports: MutableList<String> = CopyOnWriteArrayList()

    /**
     * Created in onCreate before the first report, so report can append to it; report touches it
     * only on the UI thread.
     */
    private lateinit var log: TextView
    /**
     * Holds the raw-data manager of the latest card, form or retail-outlet flow. Each of those
     * flows overwrites it, and onDestroy cleans up the one held here.
     */
    private var cardManager: PrimerHeadlessUniversalCheckoutRawDataManager? = null
    /**
     * Set from the backend's answer to /payments and read by the resume call; it stays null until
     * that answer arrives.
     */
    private var paymentId: String? = null
    /**
     * Set by payWithVaultedCard just before it starts the payment, and invoked by
     * onCheckoutCompleted. It clears itself first, so a later completion does not delete again.
     */
    private var vaultedCardPaid: (() -> Unit)? = null

    /** The SDK components' view models and the work that follows them, ended with the host. */
    private val viewModels = object : ViewModelStoreOwner {
        // Passed as the owner to the components' provide and create calls; onDestroy clears this
        // store to end their view models.
        override val viewModelStore = ViewModelStore()
    }
    /**
     * A main-dispatcher scope for flow collection and suspend SDK calls; onDestroy cancels it so
     * collectors stop with the screen.
     */
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log = TextView(this)
        setContentView(log)
        // A missing token becomes an empty string rather than null and is handed to the SDK as is.
        val clientToken = intent.getStringExtra(EXTRA_CLIENT_TOKEN).orEmpty()
        // The drop-in path replaces the headless one entirely. The return stops before the
        // headless start, so no other extra is acted on; startDropIn returns Unit, so it can be
        // returned here.
        if (intent.getBooleanExtra(EXTRA_DROP_IN, false)) return startDropIn(clientToken)
        val manual = intent.getBooleanExtra(EXTRA_MANUAL, false)
        report("starting the SDK's headless checkout" + if (manual) " (manual payment handling)" else "")
        // With MANUAL handling, onTokenizeSuccess and onCheckoutResume below create and resume the
        // payment through the backend. In both modes the Stripe options are added through
        // withStripeOptions.
        PrimerHeadlessUniversalCheckout.instance.start(
            this,
            clientToken,
            PrimerSettings(paymentHandling = if (manual) PrimerPaymentHandling.MANUAL else PrimerPaymentHandling.AUTO).also(::withStripeOptions),
            object : PrimerHeadlessUniversalCheckoutListener {
                override fun onClientSessionSetupSuccessfully() = report("client session set up")

                override fun onAvailablePaymentMethodsLoaded(
                    paymentMethods: List<PrimerHeadlessUniversalCheckoutPaymentMethod>
                ) {
                    // Each flow starts only if its extra is present and, except for the vault
                    // flow, its type is among the loaded methods. Several extras can start several
                    // flows in the same session.
                    report("available payment methods: " + paymentMethods.joinToString { it.paymentMethodType })
                    val number = intent.getStringExtra(EXTRA_CARD_NUMBER)
                    if (number != null && paymentMethods.any { it.paymentMethodType == "PAYMENT_CARD" }) payByCard(number)
                    // The vault flow is not gated on a listed method; the vault manager itself may
                    // refuse, and payWithVaultedCard reports that.
                    if (intent.getBooleanExtra(EXTRA_VAULT, false)) payWithVaultedCard()
                    val nolPhone = intent.getStringExtra(EXTRA_NOL_PHONE)
                    if (nolPhone != null && paymentMethods.any { it.paymentMethodType == "NOL_PAY" }) payWithNolCard(nolPhone)
                    val klarnaCategory = intent.getStringExtra(EXTRA_KLARNA_CATEGORY)
                    if (klarnaCategory != null && paymentMethods.any { it.paymentMethodType == "KLARNA" }) payWithKlarna(klarnaCategory)
                    // For redirect, form and bank methods the extra holds the method type itself,
                    // so the same value is checked against the list and then passed on.
                    intent.getStringExtra(EXTRA_REDIRECT_METHOD)?.takeIf { type -> paymentMethods.any { it.paymentMethodType == type } }
                        ?.let { payByRedirect(it) }
                    intent.getStringExtra(EXTRA_FORM_METHOD)?.takeIf { type -> paymentMethods.any { it.paymentMethodType == type } }?.let { payByForm(it) }
                    intent.getStringExtra(EXTRA_BANK_METHOD)?.takeIf { type -> paymentMethods.any { it.paymentMethodType == type } }?.let { payWithBank(it) }
                    // For PayPal the extra holds the session intent name (CHECKOUT or VAULT), not
                    // a type, so the check is for PAYPAL in the list.
                    intent.getStringExtra(EXTRA_PAYPAL)?.takeIf { paymentMethods.any { it.paymentMethodType == "PAYPAL" } }?.let { payWithPaypal(it) }
                    intent.getStringExtra(EXTRA_STRIPE_EMAIL)?.takeIf { paymentMethods.any { it.paymentMethodType == "STRIPE_ACH" } }?.let { payWithStripeAch(it) }
                    // Here the extra is the retail outlet's name; the method type checked is
                    // fixed.
                    intent.getStringExtra(EXTRA_RETAIL_OUTLET)?.takeIf { paymentMethods.any { it.paymentMethodType == "XENDIT_RETAIL_OUTLETS" } }?.let { payAtRetailOutlet(it) }
                }

                override fun onTokenizationStarted(paymentMethodType: String) =
                    report("tokenization started: $paymentMethodType")

                override fun onTokenizeSuccess(
                    paymentMethodTokenData: PrimerPaymentMethodTokenData,
                    decisionHandler: PrimerHeadlessUniversalCheckoutResumeDecisionHandler,
                ) {
                    report("tokenized: ${paymentMethodTokenData.paymentInstrumentType}")
                    // Vaulting flows stop after tokenization and create no payment on the backend:
                    // Klarna with EXTRA_KLARNA_VAULT, and PayPal with VAULT.
                    if (intent.getBooleanExtra(EXTRA_KLARNA_VAULT, false)) return
                    if (intent.getStringExtra(EXTRA_PAYPAL) == "VAULT") return
                    // The token is posted to the backend's /payments. The answer's id is kept for
                    // the resume call. A requiredAction in the answer carries a client token that
                    // lets the SDK continue; without it the decision handler is not called. The
                    // lambda runs on the main thread.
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
                    // Uses the paymentId stored from the /payments answer, with the SDK's resume
                    // token as the body; a new requiredAction is handed back the same way.
                    backend("/payments/$paymentId/resume", JSONObject().put("resumeToken", resumeToken)) {
                        report("backend resumed payment: ${it.getString("status")}")
                        it.optJSONObject("requiredAction")?.let { action ->
                            decisionHandler.continueWithNewClientToken(action.getString("clientToken"))
                        }
                    }
                }

                override fun onBeforeClientSessionUpdated() = report("client session updating")

                override fun onClientSessionUpdated(clientSession: PrimerClientSession) =
                    report("client session updated: total ${clientSession.totalAmount} ${clientSession.currencyCode}")

                override fun onBeforePaymentCreated(paymentMethodType: String) =
                    report("creating the payment: $paymentMethodType")

                override fun onCheckoutCompleted(checkoutData: PrimerCheckoutData) {
                    report("checkout completed: payment ${checkoutData.payment.id} ${checkoutData.payment.status}")
                    // When payWithVaultedCard has armed vaultedCardPaid, the completion also
                    // triggers the saved card's deletion.
                    vaultedCardPaid?.invoke()
                }

                // Stripe ACH steps arrive as AchAdditionalInfo and are answered by
                // onStripeAchInfo; any other info is only described in a report.
                override fun onCheckoutAdditionalInfo(additionalInfo: PrimerCheckoutAdditionalInfo) =
                    if (additionalInfo is AchAdditionalInfo) onStripeAchInfo(additionalInfo) else report("additional info: " + describe(additionalInfo))

                override fun onFailed(error: PrimerError) =
                    report("failed: ${error.errorId}: ${error.description}")
            },
        )
    }

    /** Cleans up what the host created: the raw-data manager, the components' view models, their work. */
    override fun onDestroy() {
        // Cleans up in order: the SDK's checkout, the raw-data manager, the view models, then the
        // scope. Cancelling the scope stops collectors that would otherwise keep reporting after
        // destruction.
        PrimerHeadlessUniversalCheckout.instance.cleanup()
        cardManager?.cleanup()
        viewModels.viewModelStore.clear()
        scope.cancel()
        super.onDestroy()
    }

    /** Opens the SDK's drop-in checkout, its own sheet, and reports what its listener is told. */
    private fun startDropIn(clientToken: String) {
        report("starting the SDK's drop-in checkout")
        // configure is called first so that the sheet opens with this listener and these settings,
        // including the Stripe options.
        Primer.instance.configure(
            PrimerSettings().also(::withStripeOptions),
            object : PrimerCheckoutListener {
                override fun onCheckoutCompleted(checkoutData: PrimerCheckoutData) =
                    report("drop-in checkout completed: payment ${checkoutData.payment.id} ${checkoutData.payment.status}")

                override fun onFailed(error: PrimerError) = report("drop-in failed: ${error.errorId}: ${error.description}")

                override fun onCheckoutAdditionalInfo(additionalInfo: PrimerCheckoutAdditionalInfo) =
                    report("drop-in additional info: " + describe(additionalInfo))

                override fun onDismissed() = report("drop-in dismissed")
            },
        )
        Primer.instance.showUniversalCheckout(this, clientToken)
    }

    /** Sets the card as a buyer types it: the first digits, then, told they are not valid, all. */
    private fun payByCard(number: String) {
        // The expiry must contain '/'. "03/2030" gives month "03" and year "2030"; with no '/' the
        // list has one part, and destructuring its second throws IndexOutOfBoundsException.
        val (month, year) = intent.getStringExtra(EXTRA_EXPIRY).orEmpty().split('/')
        // A missing CVV becomes an empty string.
        val card = PrimerRawCardData(number, month, year, intent.getStringExtra(EXTRA_CVV).orEmpty(), "J. Buyer")
        val manager = PrimerHeadlessUniversalCheckoutRawDataManager.newInstance("PAYMENT_CARD")
        cardManager = manager
        // Reports which input element types the card method needs, before any data is set.
        report("card inputs: " + manager.getRequiredInputElementTypes().joinToString())
        manager.setListener(object : PrimerHeadlessUniversalCheckoutRawDataManagerListener {
            // Guards the single submit: once it is true, further validation changes are only
            // reported.
            private var submitted = false

            override fun onValidationChanged(isValid: Boolean, errors: List<PrimerInputValidationError>) {
                report(if (isValid) "card valid" else "card not valid: " + errors.joinToString { it.errorId })
                // This is the second typing step. The partial number set at the end of payByCard
                // is reported invalid, and that report sets the full card; the next valid report
                // submits exactly once.
                if (!isValid && !submitted) manager.setRawData(card)
                if (isValid && !submitted) {
                    submitted = true
                    manager.submit()
                }
            }

            // The cast expects card metadata, the kind this PAYMENT_CARD manager reports.
            override fun onMetadataChanged(metadata: PrimerPaymentMethodMetadata) =
                report("card network: " + (metadata as PrimerCardMetadata).cardNetwork)
        })
        // The first typing step sends only the first 8 digits, for example 8 of a 16-digit number,
        // with the rest of the card unchanged.
        manager.setRawData(card.copy(cardNumber = number.take(8)))
    }

    /**
     * The customer's saved cards, from the vault manager: the first is checked with a CVV too short,
     * then paid with the CVV given; once the checkout completes it is deleted and the list shown again.
     */
    private fun payWithVaultedCard() = scope.launch {
        // newInstance may throw VaultManagerInitException; the flow reports the message and ends
        // without paying.
        val manager = try {
            PrimerHeadlessUniversalCheckoutVaultManager.newInstance()
        } catch (e: VaultManagerInitException) {
            report("vault manager refused: ${e.message}")
            return@launch
        }
        // Uses the first saved card; with none, the list is reported as "none" and the flow ends.
        val card = reportVaulted(manager).firstOrNull() ?: return@launch
        val cvv = intent.getStringExtra(EXTRA_CVV).orEmpty()
        // Validates twice: first the CVV without its last character ("123" becomes "12"), then the
        // full CVV. getOrThrow rethrows a failed validation result, which ends the coroutine. An
        // empty error list is reported as "valid".
        for (given in listOf(cvv.dropLast(1), cvv)) {
            val errors = manager.validate(card.id, PrimerVaultedCardAdditionalData(given)).getOrThrow()
            report("CVV '$given': " + errors.joinToString { it.errorId }.ifEmpty { "valid" })
        }
        // Armed before startPaymentFlow so that the completion, reported through the listener,
        // finds it set. When invoked, it deletes this card and lists the saved methods again.
        vaultedCardPaid = {
            vaultedCardPaid = null
            scope.launch {
                manager.deleteVaultedPaymentMethod(card.id).getOrThrow()
                report("vaulted card deleted")
                reportVaulted(manager)
            }
        }
        // Pays with the full CVV from the extra.
        manager.startPaymentFlow(card.id, PrimerVaultedCardAdditionalData(cvv))
    }

    /**
     * Fetches the saved methods and reports each as type, network, last four digits and expiry, or
     * "none"; it returns the list so callers can pick from it.
     */
    private suspend fun reportVaulted(manager: PrimerHeadlessUniversalCheckoutVaultManager) =
        manager.fetchVaultedPaymentMethods().getOrThrow().also { methods ->
            report("vaulted payment methods: " + methods.joinToString {
                with(it.paymentInstrumentData) { "${it.paymentMethodType} $network ****$last4Digits $expirationMonth/$expirationYear" }
            }.ifEmpty { "none" })
        }

    /**
     * Pays with Klarna (or, with EXTRA_KLARNA_VAULT, vaults it) through the headless Klarna
     * component: it lists the session's categories, shows Klarna's view of [categoryId], asks
     * for the buyer's authorization and finalizes the session when Klarna needs it.
     */
    private fun payWithKlarna(categoryId: String) {
        // EXTRA_KLARNA_VAULT makes this a VAULT session, which onTokenizeSuccess then leaves
        // without a backend payment.
        val sessionIntent = if (intent.getBooleanExtra(EXTRA_KLARNA_VAULT, false)) PrimerSessionIntent.VAULT else PrimerSessionIntent.CHECKOUT
        // The component's view model lives in viewModels, so onDestroy ends it.
        val component = KlarnaComponent.provide(viewModels, sessionIntent)
        scope.launch {
            component.componentStep.collect { step ->
                when (step) {
                    is KlarnaPaymentStep.PaymentSessionCreated -> {
                        report("klarna categories: " + step.paymentCategories.joinToString { it.identifier })
                        // Picks the category whose identifier equals categoryId. If none matches,
                        // no options are sent and the flow waits at this step.
                        step.paymentCategories.firstOrNull { it.identifier == categoryId }?.let {
                            component.updateCollectedData(KlarnaPaymentCollectableData.PaymentOptions(this@MerchantCheckoutActivity, "merchant://klarna", it))
                        }
                    }
                    is KlarnaPaymentStep.PaymentViewLoaded -> {
                        report("klarna view shown: $categoryId")
                        // Adds Klarna's view on top of the log view, then submits at once to ask
                        // for the buyer's authorization.
                        addContentView(step.paymentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                        component.submit()
                    }
                    is KlarnaPaymentStep.PaymentSessionAuthorized -> {
                        report("klarna authorized" + if (step.isFinalized) "" else ", finalizing")
                        // An unfinalized authorization is followed by a finalize request; its
                        // result arrives as PaymentSessionFinalized.
                        if (!step.isFinalized) component.updateCollectedData(KlarnaPaymentCollectableData.FinalizePayment)
                    }
                    KlarnaPaymentStep.PaymentSessionFinalized -> report("klarna session finalized")
                }
            }
        }
        // The collector above has been launched before start, so start's steps reach it.
        component.start()
    }

    /** Has the SDK show the redirect method [type]: its screen opens the method's page for the buyer. */
    private fun payByRedirect(type: String) {
        report("showing the payment method: $type")
        // Uses the method type as given, in a CHECKOUT session; the SDK's screen takes over from
        // here.
        PrimerHeadlessUniversalCheckoutNativeUiManager.newInstance(type).showPaymentMethod(this, PrimerSessionIntent.CHECKOUT)
    }

    /** Posts [body] to the merchant's backend, off the main thread, and hands the answer to [then]. */
    private fun backend(path: String, body: JSONObject, then: (JSONObject) -> Unit) = Thread {
        // Runs on a fresh thread per call, since network access is not done on the main thread.
        var connection: HttpURLConnection? = null
        try {
            // The URL is the EXTRA_BACKEND_URL value followed by the path, for example a base URL
            // followed by "/payments".
            connection = URL(intent.getStringExtra(EXTRA_BACKEND_URL) + path).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            // The backend key extra is sent in the Primer-Client-Token header.
            connection.setRequestProperty("Primer-Client-Token", intent.getStringExtra(EXTRA_BACKEND_KEY))
            // The JSON body is written as UTF-8 bytes, Kotlin's default for toByteArray.
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            // For status 400 and above the error stream is read instead, so an error answer is
            // still parsed and handed to then.
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            val answer = JSONObject(stream.bufferedReader().use { it.readText() })
            // then runs on the main thread, which is where it calls the SDK's decision handler and
            // updates paymentId.
            Handler(Looper.getMainLooper()).post { then(answer) }
        } catch (e: Exception) {
            // Any failure, such as connecting or parsing a non-JSON answer, is reported, and then
            // is not called.
            report("backend $path failed: $e")
        } finally {
            // Disconnects in every case, including after a failure.
            connection?.disconnect()
        }
    }.start()

    /**
     * Replaced by each Nol Pay step that asks for an OTP, so enterOtp feeds the step that asked
     * last. While it is null, an entered OTP is only reported.
     */
    private var otpEntry: ((String) -> Unit)? = null

    /** The buyer types the OTP texted to them, for the Nol Pay step that asks for it. */
    fun enterOtp(otp: String) {
        report("OTP entered: $otp")
        otpEntry?.invoke(otp)
    }

    /** Links the Nol card held to the phone, lists the phone's cards, pays with the card, unlinks it. */
    private fun payWithNolCard(phone: String) {
        // Link, payment and unlink run one after another; each next component is created only when
        // the previous one reaches its final step.
        val link = NolPayComponentFactory().createLinkCardComponent(viewModels)
        follow(link) { step ->
            when (step) {
                is NolPayLinkCardStep.CollectTagData -> {
                    report("Nol Pay: card held to the phone")
                    // Requires the NFC tag in the intent under NfcAdapter.EXTRA_TAG; without it
                    // the !! throws NullPointerException.
                    link.updateCollectedData(NolPayLinkCollectableData.NolPayTagData(intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)!!))
                    link.submit()
                }
                is NolPayLinkCardStep.CollectPhoneData -> {
                    report("Nol Pay card read: ${step.cardNumber}")
                    link.updateCollectedData(NolPayLinkCollectableData.NolPayPhoneData(phone))
                    link.submit()
                }
                is NolPayLinkCardStep.CollectOtpData -> {
                    report("Nol Pay OTP sent to ${step.phoneNumber}")
                    // Waits for the buyer: each OTP passed to enterOtp is set and submitted to the
                    // link component.
                    otpEntry = { link.updateCollectedData(NolPayLinkCollectableData.NolPayOtpData(it)); link.submit() }
                }
                is NolPayLinkCardStep.CardLinked -> {
                    report("Nol Pay card linked: ${step.nolPaymentCard.cardNumber}")
                    // After linking, the phone's cards are listed, and only then does the payment
                    // with the linked card start.
                    listNolCards(phone) { payWithLinkedNolCard(step.nolPaymentCard, phone) }
                }
            }
        }
    }

    /**
     * Reports the phone's linked cards, "none" for an empty list, or the failure; then runs then
     * in either case.
     */
    private fun listNolCards(phone: String, then: () -> Unit) = scope.launch {
        NolPayComponentFactory().createLinkedCardsComponent().getLinkedCards(phone)
            .onSuccess { cards -> report("Nol Pay cards of $phone: " + cards.joinToString { it.cardNumber }.ifEmpty { "none" }) }
            .onFailure { report("Nol Pay cards not listed: $it") }
        then()
    }

    private fun payWithLinkedNolCard(card: PrimerNolPaymentCard, phone: String) {
        val payment = NolPayComponentFactory().createPaymentComponent(viewModels)
        follow(payment) { step ->
            when (step) {
                is NolPayPaymentStep.CollectCardAndPhoneData -> {
                    report("Nol Pay paying with ${card.cardNumber}")
                    // Pays with the card just linked and the same phone number.
                    payment.updateCollectedData(NolPayPaymentCollectableData.NolPayCardAndPhoneData(card, phone))
                    payment.submit()
                }
                is NolPayPaymentStep.PaymentRequested -> {
                    report("Nol Pay payment done")
                    // Once the payment is requested, the same card is unlinked.
                    unlinkNolCard(card, phone)
                }
            }
        }
    }

    private fun unlinkNolCard(card: PrimerNolPaymentCard, phone: String) {
        val unlink = NolPayUnlinkCardComponentFactory().createUnlinkCardComponent(viewModels)
        follow(unlink) { step ->
            when (step) {
                is NolPayUnlinkCardStep.CollectCardAndPhoneData -> {
                    // Identifies the card to unlink by the card and phone used throughout the
                    // flow.
                    unlink.updateCollectedData(NolPayUnlinkCollectableData.NolPayCardAndPhoneData(card, phone))
                    unlink.submit()
                }
                is NolPayUnlinkCardStep.CollectOtpData -> {
                    report("Nol Pay unlink OTP sent to $phone")
                    // Replaces the link step's OTP handler, so OTPs entered from now on go to the
                    // unlink component.
                    otpEntry = { unlink.updateCollectedData(NolPayUnlinkCollectableData.NolPayOtpData(it)); unlink.submit() }
                }
                is NolPayUnlinkCardStep.CardUnlinked -> {
                    report("Nol Pay card unlinked: ${step.nolPaymentCard.cardNumber}")
                    // The final listing ends the Nol Pay flow; nothing follows it.
                    listNolCards(phone) {}
                }
            }
        }
    }

    /** Follows a Nol Pay component's steps and errors, and starts it. */
    private fun <S> follow(component: NolPayStepComponent<*, S>, onStep: (S) -> Unit) {
        // UNDISPATCHED runs each collect up to its first suspension before component.start(), so
        // steps and errors emitted by start are already being collected.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { component.componentStep.collect { onStep(it) } }
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            component.componentError.collect { report("Nol Pay error: ${it.errorId}: ${it.description}") }
        }
        component.start()
    }

    /**
     * Pays with a form method through the raw-data manager: MB WAY's phone number or BLIK's code
     * (EXTRA_FORM_VALUE), typed in two steps as a buyer would; the buyer then confirms in the app.
     * A Bancontact card ("number|MM/YYYY|name") is typed the same way, and its payment's page opened.
     */
    private fun payByForm(type: String) {
        val value = intent.getStringExtra(EXTRA_FORM_VALUE).orEmpty()
        // Builds the raw data for a typed string. BLIK takes it as an OTP code, Bancontact as the
        // card number, and every other type as a phone number.
        val data: (String) -> PrimerRawData = when (type) {
            "ADYEN_BLIK" -> ::PrimerOtpCodeData
            "ADYEN_BANCONTACT_CARD" -> { typed ->
                value.split('|').let { (number, expiry, name) -> PrimerBancontactCardData(if (typed == value) number else typed, expiry, name) }
            }
            else -> ::PrimerPhoneNumberData
        }
        val manager = PrimerHeadlessUniversalCheckoutRawDataManager.newInstance(type)
        cardManager = manager
        report("$type inputs: " + manager.getRequiredInputElementTypes().joinToString())
        manager.setListener(object : PrimerHeadlessUniversalCheckoutRawDataManagerListener {
            private var submitted = false

            override fun onValidationChanged(isValid: Boolean, errors: List<PrimerInputValidationError>) {
                report(if (isValid) "$type valid" else "$type not valid: " + errors.joinToString { it.errorId })
                // The second typing step: the partial value is reported invalid, and that report
                // sets the full value; the next valid report submits once.
                if (!isValid && !submitted) manager.setRawData(data(value))
                if (isValid && !submitted) {
                    submitted = true
                    manager.submit()
                }
            }

            // Bancontact metadata is reported as its card network; any other metadata is reported
            // as the object itself.
            override fun onMetadataChanged(metadata: PrimerPaymentMethodMetadata) =
                report("$type metadata: " + ((metadata as? PrimerBancontactCardMetadata)?.cardNetwork ?: metadata))
        })
        // The first typing step sends the value's first 4 characters, for example "+351" of
        // "+351912345678".
        manager.setRawData(data(value.take(4)))
    }

    /** A voucher's codes, or a QR code's expiry and image size (what a buyer would be shown). */
    private fun describe(info: PrimerCheckoutAdditionalInfo) = when (info) {
        is MultibancoCheckoutAdditionalInfo -> "Multibanco entity ${info.entity} reference ${info.reference} expires ${info.expiresAt}"
        is QrCodeCheckoutAdditionalInfo -> "QR code expires ${info.expiresAt}, image of ${info.qrCodeBase64?.length ?: 0} base64 characters"
        is io.primer.android.domain.payments.additionalInfo.XenditCheckoutVoucherAdditionalInfo ->
            "voucher ${info.couponCode} to pay at ${info.retailerName} expires ${info.expiresAt}"
        else -> info.toString()
    }

    // The raw-data manager's listener is called on the SDK's own threads: the screen is changed on the main one.
    private fun report(line: String) {
        // reports is a copy-on-write list, so lines can be added from any thread while readers
        // iterate over it.
        reports += line
        runOnUiThread { log.append(line + "\n") }
    }

    /**
     * Pays with the bank-issuer method [type] through its headless bank component: lists its banks,
     * narrows them by EXTRA_BANK_SEARCH, chooses EXTRA_BANK_ID and submits it, whose redirect the
     * SDK's screen goes on with.
     */
    private fun payWithBank(type: String) {
        // The bank component for this type; its view model lives in viewModels.
        val component = BanksComponent.provide(viewModels, type)
        val search = intent.getStringExtra(EXTRA_BANK_SEARCH)
        // Marks that the filter was sent, so the next BanksRetrieved step, the filtered list,
        // leads to the choice instead of another filter.
        var searched = false
        scope.launch {
            component.componentStep.collect { step ->
                if (step !is BanksStep.BanksRetrieved) return@collect report("banks loading")
                // The first list is reported as "banks"; once a search has been sent, the list is
                // reported as the matches.
                report((if (searched) "banks matching '$search': " else "banks: ") + step.banks.joinToString { it.name })
                if (search != null && !searched) {
                    searched = true
                    // With a search extra, the first list is only narrowed; returning here keeps a
                    // bank from being chosen from the unfiltered list.
                    return@collect component.updateCollectedData(BanksCollectableData.Filter(search))
                }
                // A missing bank id becomes an empty string and is still submitted; the validation
                // collector below reports the result.
                val id = intent.getStringExtra(EXTRA_BANK_ID).orEmpty()
                component.updateCollectedData(BanksCollectableData.BankId(id))
                report("bank chosen: '$id'")
                component.submit()
            }
        }
        scope.launch {
            // Reports each validation error as id and description, or "valid" for an empty list.
            component.componentValidationErrors.collect { errors ->
                report("bank validation: " + errors.joinToString { "${it.errorId}: ${it.description}" }.ifEmpty { "valid" })
            }
        }
        component.start()
    }

    /** PayPal through the native-UI manager, for the session [intent] (CHECKOUT or VAULT). */
    private fun payWithPaypal(intent: String) {
        report("showing PayPal: $intent")
        // The parameter shadows the activity's intent. valueOf needs an exact enum name such as
        // CHECKOUT or VAULT and throws IllegalArgumentException for any other.
        PrimerHeadlessUniversalCheckoutNativeUiManager.newInstance("PAYPAL").showPaymentMethod(this, PrimerSessionIntent.valueOf(intent))
    }
    /** The merchant's Stripe key (EXTRA_STRIPE_PUBLISHABLE_KEY) and the mandate's text, for Stripe ACH. */
    private fun withStripeOptions(settings: PrimerSettings) {
        // Called from both the headless and the drop-in setup. The publishable key is null when
        // its extra is absent.
        settings.paymentMethodOptions.stripeOptions =
            PrimerStripeOptions(STRIPE_MANDATE_TEXT, intent.getStringExtra(EXTRA_STRIPE_PUBLISHABLE_KEY))
    }

    /**
     * Pays by Stripe ACH: the buyer's name (EXTRA_STRIPE_NAME) and e-mail (EXTRA_STRIPE_EMAIL) go
     * into the headless user-details component, the e-mail typed in two steps as a buyer would;
     * once sent, the SDK tokenizes and creates the payment, and asks the app (onStripeAchInfo).
     */
    private fun payWithStripeAch(email: String) {
        val component = StripeAchUserDetailsComponent.provide(viewModels)
        scope.launch {
            component.componentEvents.collect { event ->
                if (event == SubmitEvent) return@collect report("user details sent")
                // Only e-mail validations are acted on; other events are ignored.
                if (event !is UserDetailValidation || event.data !is EmailAddress) return@collect
                report("e-mail '${event.data.value}': ${event.error ?: "valid"}")
                // The second typing step. The partial address is reported invalid and is replaced
                // by the full one; the full one, once valid, is submitted.
                if (event.error != null) component.updateCollectedData(EmailAddress(email)) else component.submit()
            }
        }
        // Splits the name at the first space: "A B C" gives "A" and "B C". A single word "A" gives
        // "A" and "", because of the padding plus(""); a missing extra gives two empty strings.
        val (first, last) = intent.getStringExtra(EXTRA_STRIPE_NAME).orEmpty().split(' ', limit = 2).plus("").take(2)
        // The first part is passed as EligibilityCheckRequest and the rest as OtpCheckRequest.
        component.updateCollectedData(EligibilityCheckRequest(first))
        component.updateCollectedData(OtpCheckRequest(last))
        component.updateCollectedData(EmailAddress(email.substringBefore('@') + "@"))
        // Submits right after the initial data; validation events for the e-mail then drive the
        // steps above.
        component.submit()
    }

    /** Lends the SDK this activity's results (Stripe's bank-account collector); shows the mandate and answers it. */
    private fun onStripeAchInfo(info: PrimerCheckoutAdditionalInfo) = when (info) {
        is AchAdditionalInfo.ProvideActivityResultRegistry -> {
            report("activity results lent for the bank account")
            // Lends resultRegistry, so the SDK's launched activities go through
            // startActivityForResult here and their results return through onActivityResult.
            info.provide(resultRegistry)
        }
        is AchAdditionalInfo.DisplayMandate -> {
            // Any value other than "decline", including a missing extra, accepts the mandate.
            val accept = intent.getStringExtra(EXTRA_STRIPE_MANDATE) != "decline"
            report("mandate shown: '$STRIPE_MANDATE_TEXT', " + if (accept) "accepted" else "declined")
            // The accept and decline calls are launched in scope, so they stop if the activity is
            // destroyed.
            scope.launch { if (accept) info.onAcceptMandate() else info.onDeclineMandate() }
            // Makes this branch Unit, like the others, so the when expression has a single type.
            Unit
        }
        else -> report("additional info: $info")
    }

    /** The activity results that this plain activity hands on to the registry it lends. */
    private val resultRegistry = object : ActivityResultRegistry() {
        // Builds the launch intent from the contract and starts it with the registry's own request
        // code, so dispatchResult can match the result.
        override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
            val launched = contract.createIntent(this@MerchantCheckoutActivity, input)
            // Reports only the simple class name of the launched component, or null when the
            // intent names none.
            report("activity started: ${launched.component?.className?.substringAfterLast('.')}")
            startActivityForResult(launched, requestCode)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for requests this registry did not launch go to the platform's handler.
        if (!resultRegistry.dispatchResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Pays at a retail outlet through the raw-data manager: lists the outlets that configure fetches, then the buyer
     * chooses the one named [name] (none chosen first, which is refused); the voucher comes as additional info.
     */
    private fun payAtRetailOutlet(name: String) {
        val type = "XENDIT_RETAIL_OUTLETS"
        val manager = PrimerHeadlessUniversalCheckoutRawDataManager.newInstance(type)
        cardManager = manager
        report("$type inputs: " + manager.getRequiredInputElementTypes().joinToString())
        // The outlets are fetched first; the listener and the raw data are set only inside this
        // callback. With no outlets, the error id is reported and the flow ends.
        manager.configure { outlets, error ->
            if (outlets == null) return@configure report("retail outlets not listed: ${error?.errorId}")
            // Disabled outlets are listed and marked, and can still be chosen by name.
            report("retail outlets: " + outlets.retailOutlets.joinToString { it.name + if (it.disabled) " (disabled)" else "" })
            // Chooses by exact name match; with no match the flow ends after the report.
            val chosen = outlets.retailOutlets.firstOrNull { it.name == name } ?: return@configure report("no retail outlet $name")
            manager.setListener(object : PrimerHeadlessUniversalCheckoutRawDataManagerListener {
                private var submitted = false

                override fun onValidationChanged(isValid: Boolean, errors: List<PrimerInputValidationError>) {
                    report(if (isValid) "$type valid" else "$type not valid: " + errors.joinToString { it.errorId })
                    // The first invalid report sets the chosen outlet's id; the next valid report
                    // submits once.
                    if (!isValid && !submitted) manager.setRawData(PrimerRetailerData(chosen.id))
                    if (isValid && !submitted) {
                        submitted = true
                        manager.submit()
                    }
                }
            })
            // Starts with no outlet chosen; the invalid report that follows sets the chosen one.
            manager.setRawData(PrimerRetailerData(""))
        }
    }

    /**
     * The intent extra keys this activity reads; each key's value is its own name.
     */
    companion object {
        const val EXTRA_CLIENT_TOKEN = "CLIENT_TOKEN"
        const val EXTRA_CARD_NUMBER = "CARD_NUMBER"
        const val EXTRA_EXPIRY = "EXPIRY"
        const val EXTRA_CVV = "CVV"
        const val EXTRA_MANUAL = "MANUAL"
        const val EXTRA_BACKEND_URL = "BACKEND_URL"
        const val EXTRA_BACKEND_KEY = "BACKEND_KEY"
        const val EXTRA_VAULT = "VAULT"
        const val EXTRA_NOL_PHONE = "NOL_PHONE"
        const val EXTRA_KLARNA_CATEGORY = "KLARNA_CATEGORY"
        const val EXTRA_KLARNA_VAULT = "KLARNA_VAULT"
        const val EXTRA_REDIRECT_METHOD = "REDIRECT_METHOD"
        const val EXTRA_BANK_METHOD = "BANK_METHOD"
        const val EXTRA_BANK_SEARCH = "BANK_SEARCH"
        const val EXTRA_BANK_ID = "BANK_ID"
        const val EXTRA_DROP_IN = "DROP_IN"
        const val EXTRA_FORM_METHOD = "FORM_METHOD"
        const val EXTRA_FORM_VALUE = "FORM_VALUE"
        const val EXTRA_PAYPAL = "PAYPAL"
        const val EXTRA_STRIPE_NAME = "STRIPE_NAME"
        const val EXTRA_STRIPE_EMAIL = "STRIPE_EMAIL"
        const val EXTRA_STRIPE_PUBLISHABLE_KEY = "STRIPE_PUBLISHABLE_KEY"
        const val EXTRA_STRIPE_MANDATE = "STRIPE_MANDATE"
        /**
         * Passed to PrimerStripeOptions and quoted in the report when the mandate is displayed.
         */
        const val STRIPE_MANDATE_TEXT = "By accepting, you authorise the merchant to debit your bank account."
        const val EXTRA_RETAIL_OUTLET = "RETAIL_OUTLET"
    }
}

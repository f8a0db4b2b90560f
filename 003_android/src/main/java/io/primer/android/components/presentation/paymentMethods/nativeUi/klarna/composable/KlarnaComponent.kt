/*
 * Runs the headless Klarna payment as a view model. start creates the session. The app then hands
 * in PaymentOptions to load Klarna's payment view, and submit asks for authorization. Klarna's
 * view callbacks move the flow on from there. Each stage reached is pushed to componentStep, and
 * failures go to the error-event resolver instead. The session, the view and the authorization
 * token are kept between calls. So start must succeed before PaymentOptions, and authorization
 * must come before FinalizePayment. Tokenizing happens right after authorization when no finalize
 * is needed, or else after FinalizePayment succeeds.
 */
package io.primer.android.components.presentation.paymentMethods.nativeUi.klarna.composable

import android.content.Context
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentView
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentViewCallback
import com.klarna.mobile.sdk.api.payments.KlarnaPaymentsSDKError
import io.primer.android.PrimerSessionIntent
import io.primer.android.components.domain.payments.paymentMethods.nativeUi.klarna.models.KlarnaPaymentCategory
import io.primer.android.components.domain.payments.paymentMethods.nativeUi.klarna.models.KlarnaSession
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.data.settings.internal.PrimerIntent
import io.primer.android.internal.BaseErrorEventResolver
import io.primer.android.internal.CodedException
import io.primer.android.internal.DependencyRegistry
import io.primer.android.internal.KlarnaCheckoutPaymentInstrumentParams
import io.primer.android.internal.KlarnaPaymentDependencies
import io.primer.android.internal.KlarnaSessionCreationDelegate
import io.primer.android.internal.KlarnaSessionData
import io.primer.android.internal.KlarnaVaultPaymentInstrumentParams
import io.primer.android.internal.TokenizationFlowHandler
import io.primer.android.internal.TokenizationParams
import io.primer.android.internal.resolve
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/** What the Klarna component reached. */
sealed interface KlarnaPaymentStep {
    /** The Klarna session is created; the buyer picks one of its categories. */
    data class PaymentSessionCreated(val paymentCategories: List<KlarnaPaymentCategory>) : KlarnaPaymentStep

    /** Klarna's payment view of the chosen category, for the app to show. */
    data class PaymentViewLoaded(val paymentView: View) : KlarnaPaymentStep

    /** The buyer authorized the payment; when not finalized, the app finalizes it. */
    data class PaymentSessionAuthorized(val isFinalized: Boolean) : KlarnaPaymentStep

    /**
     * Emitted once the finalize interactor succeeds, just before the authorization token is
     * tokenized.
     */
    object PaymentSessionFinalized : KlarnaPaymentStep
}

/** What the app hands the Klarna component. */
sealed interface KlarnaPaymentCollectableData {
    /**
     * context builds Klarna's view, and returnIntentUrl goes to its initialize together with the
     * session's client token.
     */
    data class PaymentOptions(
        val context: Context,
        val returnIntentUrl: String,
        val paymentCategory: KlarnaPaymentCategory,
    ) : KlarnaPaymentCollectableData

    /**
     * Only meaningful after an authorization that reported isFinalized false; without a stored
     * token the checkNotNull in the finalize coroutine throws.
     */
    object FinalizePayment : KlarnaPaymentCollectableData
}

/** A failure of the Klarna payment, reported with its error code through onFailed. */
internal class KlarnaException(code: String) : CodedException(code)

/**
 * The headless Klarna component: creates the Klarna session of the intent, lists its categories,
 * loads Klarna's payment view of the chosen one, asks for the buyer's authorization, finalizes the
 * session when asked, and tokenizes the authorization token (checkout) or the customer token made
 * from it (vault); the payment goes on as for any tokenized payment method.
 */
class KlarnaComponent internal constructor(
    private val klarnaPaymentDependencies: KlarnaPaymentDependencies,
    private val klarnaSessionCreationDelegate: KlarnaSessionCreationDelegate,
    private val errorEventResolver: BaseErrorEventResolver,
    private val primerSessionIntent: PrimerSessionIntent,
) : ViewModel(), KlarnaPaymentViewCallback {

    /**
     * replay 1 hands a late collector the latest step. The extra 8 slots let tryEmit from Klarna's
     * non-suspending callbacks succeed unless that buffer is full for a slow collector.
     */
    private val steps = MutableSharedFlow<KlarnaPaymentStep>(replay = 1, extraBufferCapacity = 8)
    val componentStep: SharedFlow<KlarnaPaymentStep> = steps

    /**
     * Set only by a successful start; PaymentOptions, FinalizePayment and the authorization
     * callback all throw without it.
     */
    private var session: KlarnaSession? = null
    private var paymentView: KlarnaPaymentView? = null
    /**
     * Kept from onAuthorized so that FinalizePayment can tokenize it later.
     */
    private var authorizationToken: String? = null

    fun start() {
        viewModelScope.launch {
            klarnaSessionCreationDelegate.createSession()
                .onSuccess {
                    session = it
                    steps.emit(KlarnaPaymentStep.PaymentSessionCreated(it.availableCategories))
                }
                .onFailure { errorEventResolver.resolve(it) }
        }
    }

    fun updateCollectedData(collectableData: KlarnaPaymentCollectableData) {
        when (collectableData) {
            is KlarnaPaymentCollectableData.PaymentOptions -> {
                // A new view is made on each call, so a second PaymentOptions replaces the held
                // one and submit authorizes the latest.
                val view = KlarnaPaymentView(collectableData.context, collectableData.paymentCategory.identifier, this)
                paymentView = view
                view.initialize(checkNotNull(session) { "start() first" }.clientToken, collectableData.returnIntentUrl)
            }
            // Finalizes, then emits and tokenizes, in that order, inside viewModelScope, so the
            // work is cancelled when the view model is cleared.
            KlarnaPaymentCollectableData.FinalizePayment -> viewModelScope.launch {
                // Throws inside the coroutine if start never succeeded.
                val current = checkNotNull(session)
                klarnaPaymentDependencies.finalizeKlarnaSessionInteractor(current.sessionId).onSuccess {
                    steps.emit(KlarnaPaymentStep.PaymentSessionFinalized)
                    tokenize(checkNotNull(authorizationToken), current)
                }.onFailure { errorEventResolver.resolve(it) }
            }
        }
    }

    /** Asks the buyer to authorize the payment in the loaded category. */
    fun submit() {
        checkNotNull(paymentView) { "No payment category was chosen" }.authorize(true, null)
    }

    /**
     * Klarna calls this after initialize; loading the view here leads on to onLoaded.
     */
    override fun onInitialized(view: KlarnaPaymentView) = view.load(null)

    override fun onLoaded(view: KlarnaPaymentView) {
        steps.tryEmit(KlarnaPaymentStep.PaymentViewLoaded(view))
    }

    override fun onAuthorized(view: KlarnaPaymentView, approved: Boolean, authToken: String?, finalizeRequired: Boolean?) {
        // A refusal or a missing token is reported as klarna-user-not-approved, and nothing is
        // stored or emitted.
        if (!approved || authToken == null) {
            errorEventResolver.resolve(KlarnaException("klarna-user-not-approved"))
            return
        }
        authorizationToken = authToken
        // A null flag counts as finalized: null gives true, false gives true, and only true gives
        // false.
        val finalized = finalizeRequired != true
        steps.tryEmit(KlarnaPaymentStep.PaymentSessionAuthorized(finalized))
        // Tokenizes at once only when no finalize is needed; otherwise tokenizing waits for
        // FinalizePayment.
        if (finalized) viewModelScope.launch { tokenize(authToken, checkNotNull(session)) }
    }

    /**
     * Klarna's own error object is not passed on; only the fixed code reaches the resolver.
     */
    override fun onErrorOccurred(view: KlarnaPaymentView, error: KlarnaPaymentsSDKError) =
        errorEventResolver.resolve(KlarnaException("klarna-sdk-error"))

    private suspend fun tokenize(authToken: String, session: KlarnaSession) {
        val sessionData = KlarnaSessionData(
            session.sessionId,
            session.clientToken,
            session.availableCategories.map {
                KlarnaSessionData.KlarnaPaymentCategoryData(it.identifier, it.name, it.descriptiveAssetUrl, it.standardAssetUrl)
            },
        )
        // Checkout tokenizes the authorization token directly, while vault first exchanges it for
        // a customer token.
        val params = when (primerSessionIntent) {
            PrimerSessionIntent.CHECKOUT -> KlarnaCheckoutPaymentInstrumentParams(authToken, sessionData)
            // If the customer-token call fails, the error is resolved and tokenize returns without
            // tokenizing.
            PrimerSessionIntent.VAULT -> klarnaPaymentDependencies.customerTokenInteractor(session.sessionId, authToken)
                .onFailure { errorEventResolver.resolve(it) }
                .getOrNull()?.let { KlarnaVaultPaymentInstrumentParams(it.customerTokenId, it.sessionData) } ?: return
        }
        (klarnaPaymentDependencies.tokenizationInteractor as TokenizationFlowHandler)
            .tokenizeFlow(TokenizationParams(params, primerSessionIntent)).collect()
    }

    companion object {
        /** The Klarna component of [owner] for [primerSessionIntent], from the started checkout. */
        @JvmStatic
        fun provide(owner: ViewModelStoreOwner, primerSessionIntent: PrimerSessionIntent): KlarnaComponent {
            val sdk = checkNotNull(DependencyRegistry.container) { "The checkout has not been started" }
            // Overwrites the shared config's intent with this intent and KLARNA on every call,
            // even when an existing component is returned.
            sdk.resolve<PrimerConfig>().intent = PrimerIntent(primerSessionIntent, "KLARNA")
            val factory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    KlarnaComponent(sdk.resolve(), sdk.resolve(), sdk.resolve(), primerSessionIntent) as T
            }
            // The provider reuses the owner's existing KlarnaComponent, so the factory and its
            // intent apply only on first creation. A later call with another intent still gets the
            // first component.
            return ViewModelProvider(owner, factory)[KlarnaComponent::class.java]
        }
    }
}

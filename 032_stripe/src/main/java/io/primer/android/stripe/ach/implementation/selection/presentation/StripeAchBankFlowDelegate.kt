/*
 * handle runs the step in a fixed order. It validates the Stripe options, builds the collector
 * params from the session's customer, waits for the app's registry and collects the bank account.
 * Then it waits for the mandate decision, runs the approval coroutine and completes the session.
 * Both waits on the app use a CompletableDeferred, so handle stays suspended until the app calls
 * back.
 */
package io.primer.android.stripe.ach.implementation.selection.presentation

import androidx.activity.result.ActivityResultRegistry
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.domain.payments.additionalInfo.AchAdditionalInfo
import io.primer.android.errors.data.exception.PaymentMethodCancelledException
import io.primer.android.internal.CheckoutErrorEvent
import io.primer.android.internal.CompleteStripeAchPaymentSessionDelegate
import io.primer.android.internal.ErrorMapper
import io.primer.android.internal.EventDispatcher
import io.primer.android.internal.Failure
import io.primer.android.internal.LocalConfigurationDataSource
import io.primer.android.internal.PaymentResultRepository
import io.primer.android.internal.STRIPE_ACH_TYPE
import io.primer.android.internal.SdkContainerProvider
import io.primer.android.internal.StripeAchMandateTimestampLoggingDelegate
import io.primer.android.internal.StripeMandateApprovedCoroutine
import io.primer.android.internal.StripeMandateValidator
import io.primer.android.internal.ValidStripePublishableKeyRule
import io.primer.android.internal.resolve
import io.primer.android.payments.core.helpers.CheckoutAdditionalInfoHandler
import io.primer.android.stripe.StripeBankAccountCollectorActivity
import io.primer.android.stripe.exceptions.StripePublishableKeyMismatchException
import io.primer.android.stripe.exceptions.StripeSdkException
import java.util.Date
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope

/**
 * The bank-account step of a pending STRIPE_ACH payment, whose Stripe payment intent the
 * client secret names: the app lends its ActivityResultRegistry (AchAdditionalInfo
 * .ProvideActivityResultRegistry), [bankSelectionHandler] has the buyer choose the bank account,
 * the app shows the mandate (AchAdditionalInfo.DisplayMandate) and the buyer accepts it, whose
 * time is logged and sent to the payment's complete URL.
 */
internal class StripeAchBankFlowDelegate(
    private val bankSelectionHandler: StripeAchBankSelectionHandler,
    private val checkoutAdditionalInfoHandler: CheckoutAdditionalInfoHandler,
    private val mandateTimestampLoggingDelegate: StripeAchMandateTimestampLoggingDelegate,
    private val completePaymentSessionDelegate: CompleteStripeAchPaymentSessionDelegate,
    private val paymentResultRepository: PaymentResultRepository,
) : SdkContainerProvider {

    /**
     * Returns false when Stripe's failure, mapped by the Stripe error mapper, has already reached
     * the listener, which ends the payment. A declined mandate or a cancelled collection cancels the
     * payment method; the publishable key and mandate rules' failures are thrown.
     */
    suspend fun handle(clientSecret: String, completeUrl: String): Boolean {
        // Read once and reused, both for the rules and for the integration type of an error event.
        val settings = sdkContainer.resolve<PrimerSettings>()
        val stripeOptions = settings.paymentMethodOptions.stripeOptions
        // Both rules run before anything is shown. The first Failure in list order is thrown, so a
        // publishable key failure wins over a mandate failure when both fail.
        listOf(
            sdkContainer.resolve<ValidStripePublishableKeyRule>().map(stripeOptions.publishableKey),
            sdkContainer.resolve<StripeMandateValidator>().map(stripeOptions),
        ).filterIsInstance<Failure>().firstOrNull()?.let { throw it.exception }
        // The configuration must already be loaded, but a missing customer is allowed and gives an
        // empty name and email. For example, firstName "Ann" with a null lastName gives the name
        // "Ann".
        val customer = checkNotNull(sdkContainer.resolve<LocalConfigurationDataSource>().configuration).clientSession.customer
        val params = StripeBankAccountCollectorActivity.Params(
            listOfNotNull(customer?.firstName, customer?.lastName).joinToString(" "),
            customer?.emailAddress.orEmpty(),
            checkNotNull(stripeOptions.publishableKey),
            clientSecret,
        )
        // The app completes this through the callback in ProvideActivityResultRegistry, and await
        // below suspends until it does. A second completion is ignored.
        val registry = CompletableDeferred<ActivityResultRegistry>()
        checkoutAdditionalInfoHandler.handle(AchAdditionalInfo.ProvideActivityResultRegistry { registry.complete(it) })
        val paymentMethodId = try {
            // Launches the collector and suspends until it answers with the payment method id.
            bankSelectionHandler.fetchSelectedBankId(registry.await(), params)
        } catch (e: Exception) {
            // Only Stripe SDK errors and a key mismatch are reported here. Anything else,
            // including the PaymentMethodCancelledException of a cancelled collection, propagates
            // to the caller.
            if (e !is StripeSdkException && e !is StripePublishableKeyMismatchException) throw e
            // Uses the mapper registered under the STRIPE_ERROR_RESOLVER qualifier.
            val error = sdkContainer.resolve<ErrorMapper>(STRIPE_ERROR_RESOLVER).toPrimerError(e)
            mandateTimestampLoggingDelegate.logReporter.error("${error.errorId}: ${error.description}", e)
            // The listener has now been told, so the caller gets false instead of an exception.
            sdkContainer.resolve<EventDispatcher>().dispatch(CheckoutErrorEvent(error, settings.sdkIntegrationType))
            return false
        }
        mandateTimestampLoggingDelegate.logReporter.info("Stripe ACH bank account collected: $paymentMethodId")
        // Completed with true on accept and false on decline, whichever callback the app calls.
        val accepted = CompletableDeferred<Boolean>()
        checkoutAdditionalInfoHandler.handle(
            AchAdditionalInfo.DisplayMandate({ accepted.complete(true) }, { accepted.complete(false) })
        )
        // A declined mandate stops here, before anything is logged or completed.
        if (!accepted.await()) throw PaymentMethodCancelledException(STRIPE_ACH_TYPE)
        // One timestamp serves both the approval coroutine and the completion call, so the two
        // agree.
        val approvedAt = Date()
        // coroutineScope returns only when everything the approval coroutine launches in it has
        // finished, so the session is completed after that.
        coroutineScope {
            // The payment intent id is the client secret up to "_secret_". For example,
            // "pi_1_secret_x" gives "pi_1", and a secret without the marker is used whole.
            StripeMandateApprovedCoroutine(clientSecret.substringBefore("_secret_"), approvedAt, mandateTimestampLoggingDelegate)(this)
        }
        // A failed completion is thrown, not reported as false.
        completePaymentSessionDelegate(completeUrl, approvedAt).getOrThrow()
        return true
    }

    private companion object {
        /**
         * The qualifier that picks the Stripe error mapper out of the container.
         */
        const val STRIPE_ERROR_RESOLVER = "stripeErrorResolver"
    }
}

/*
 * pay runs in viewModelScope. It finds the descriptor whose config type matches and builds test
 * params with the chosen decision. It collects the tokenization flow to its end and hands any
 * non-cancellation error to the error resolver. Then it posts finished, which the selector
 * observes to close its activity.
 */
package io.primer.android.sandboxProcessor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.primer.android.PrimerSessionIntent
import io.primer.android.internal.BaseErrorEventResolver
import io.primer.android.internal.DummyPaymentMethod
import io.primer.android.internal.ErrorSeverity
import io.primer.android.internal.PaymentMethodDescriptorsRepository
import io.primer.android.internal.PrimerTestPaymentMethodParams
import io.primer.android.internal.SdkContainerProvider
import io.primer.android.internal.TokenizationFlowHandler
import io.primer.android.internal.TokenizationInteractor
import io.primer.android.internal.TokenizationParams
import io.primer.android.internal.resolve
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The flow of a sandbox processor's test payment method: the outcome the buyer chose in the
 * test-result selector is tokenized with the method, and the payment goes on as the settings say
 * (PostTokenizationEventResolver). [finished] tells that the flow ended.
 */
internal class ProcessorTestViewModel : ViewModel(), SdkContainerProvider {

    /**
     * Posted once for each pay call that ends normally or with a handled Exception. A cancellation
     * skips it, because that exception is rethrown first.
     */
    val finished = MutableLiveData<Unit>()

    fun pay(paymentMethodType: String, sessionIntent: PrimerSessionIntent, decision: DummyPaymentMethod) {
        viewModelScope.launch {
            try {
                // first throws NoSuchElementException when no descriptor has this type, and that
                // lands in the Exception branch below.
                val method = sdkContainer.resolve<PaymentMethodDescriptorsRepository>().getPaymentMethodDescriptors()
                    .first { it.config.type == paymentMethodType }
                // A null config id becomes an empty string instead of failing.
                val params = PrimerTestPaymentMethodParams(paymentMethodType, method.config.id.orEmpty(), decision)
                (sdkContainer.resolve<TokenizationInteractor>() as TokenizationFlowHandler)
                    .tokenizeFlow(TokenizationParams(params, sessionIntent)).collect()
            } catch (e: CancellationException) {
                // Rethrown so a cancelled scope stays cancelled. Caught as Exception below, it
                // would be reported as an error and finished would still be posted.
                throw e
            } catch (e: Exception) {
                // The error reaches the SDK's error handling with ErrorSeverity.HUC, and the flow
                // still ends below.
                sdkContainer.resolve<BaseErrorEventResolver>().resolve(e, ErrorSeverity.HUC)
            }
            // Runs after success or a handled error, so the selector's observer finishes the
            // activity in both cases.
            finished.value = Unit
        }
    }
}

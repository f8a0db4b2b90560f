/*
 * For each configuration emitted by the payment-methods initializer, maps it to the payment method
 * for the input's deeplink URL. It then passes that method, with the input token, to the async
 * deeplink repository.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.mapLatest

internal class PaymentMethodDeeplinkUseCase(
    private val paymentMethodMapper: PaymentMethodMapper,
    private val paymentMethodsRepository: PaymentMethodsInitializer,
    private val asyncPaymentMethodDeeplinkRepository: AsyncPaymentMethodDeeplinkRepository,
    private val errorEventResolver: BaseErrorEventResolver,
    private val logger: AnalyticsLogger
) : BaseFlowUseCase<PaymentMethodDeeplinkInput, Unit>() {

    override fun execute(input: PaymentMethodDeeplinkInput) =
        paymentMethodsRepository.observeConfiguration().mapLatest {
            input.let { params ->
                val paymentMethod = paymentMethodMapper.mapToPaymentMethod(it, params.deeplinkUrl)
                asyncPaymentMethodDeeplinkRepository.handlePaymentMethodDeeplink(
                    params.paymentMethodToken, paymentMethod
                )
            }
        }.catch { error ->
            errorEventResolver.resolve(error)
        }
}

package io.primer.android.internal

import android.content.Context
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.googlepay.GooglePayFacade
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Gives the payment methods of the loaded configuration that the session's integration can offer:
 * the headless checkout gets the descriptors made for HEADLESS, the drop-in those made for
 * DROP_IN.
 */
internal class PaymentDependencies(
    private val paymentMethodDescriptorsRepository: PaymentMethodDescriptorsRepository,
    val configurationRepository: ConfigurationRepository,
    val paymentContext: PrimerConfig,
    private val errorEventResolver: BaseErrorEventResolver,
    private val logReporter: LogReporter
) {

    /**
     * Cold: the configuration is read when the flow is collected, and throws when none has been
     * loaded. Payment methods the integration can't offer are logged and left out; a standalone
     * payment method the session can't offer throws (AvailablePaymentMethodsFilter).
     */
    fun execute(): Flow<List<BasePaymentMethodDescriptor>> = flow {
        val configuration = configurationRepository.getConfiguration()
        val descriptors = paymentMethodDescriptorsRepository.resolvePaymentMethodDescriptors(configuration) {
            isReady(it, configuration)
        }
        val offered = AvailablePaymentMethodsFilter(this@PaymentDependencies)
            .filter(descriptors to descriptors.map { it.config })
        (descriptors - offered.toSet()).forEach {
            logReporter.info("Payment method ${it.config.paymentMethodType} is not available for ${paymentContext.settings.sdkIntegrationType}.")
        }
        emit(offered)
    }

    /**
     * The main version's descriptors declare no availability rule of their own: a payment method
     * that the configuration describes can be offered.
     */
    fun isAvailable(descriptor: BasePaymentMethodDescriptor): Boolean = true

    /**
     * Google Pay is offered only when the device's Play services are available and its wallet is
     * ready to pay (PaymentMethodDescriptorMapper, with the Google Pay checker registered for the
     * session's environment); the other payment methods need no check of the device.
     */
    private suspend fun isReady(descriptor: BasePaymentMethodDescriptor, configuration: ConfigurationDataResponse): Boolean {
        if (descriptor.config.type != GooglePay.TYPE) return true
        val sdk = checkNotNull(DependencyRegistry.container)
        val environment = if (configuration.environment == Environment.PRODUCTION) {
            WalletConstants.ENVIRONMENT_PRODUCTION
        } else {
            WalletConstants.ENVIRONMENT_TEST
        }
        val paymentsClient = Wallet.getPaymentsClient(
            sdk.resolve<Context>(),
            Wallet.WalletOptions.Builder().setEnvironment(environment).build()
        )
        CacheRegistry.registry[GooglePay.TYPE] = GooglePayAvailabilityChecker(GooglePayFacade(paymentsClient, logReporter))
        val googlePay = GooglePay()
        val mapper = PaymentMethodDescriptorMapper(paymentContext, listOf(googlePay), sdk.resolve(), CacheRegistry.INSTANCE)
        return mapper.checkAvailability(googlePay) != null
    }
}

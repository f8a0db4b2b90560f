package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig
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
     * loaded. Payment methods the integration can't offer are logged and left out.
     */
    fun execute(): Flow<List<BasePaymentMethodDescriptor>> = flow {
        val descriptors = paymentMethodDescriptorsRepository.resolvePaymentMethodDescriptors(
            configurationRepository.getConfiguration()
        )
        val integrationType = if (paymentContext.settings.fromHUC) {
            PaymentIntegrationType.HEADLESS
        } else {
            PaymentIntegrationType.DROP_IN
        }
        val (offered, leftOut) = descriptors.partition { it.integrationTypes.contains(integrationType) }
        leftOut.forEach {
            logReporter.info("Payment method ${it.config.paymentMethodType} is not available for $integrationType.")
        }
        emit(offered)
    }
}

package io.primer.android.internal

/**
 * Gives the checkout the descriptor of one payment method type from the descriptors the
 * repository last built.
 */
internal class PaymentMethodDescriptorsRepositoryHolder(
    private val repository: PaymentMethodDescriptorsRepository
) {
    /**
     * Throws IllegalStateException when the loaded configuration has no payment method of that
     * type.
     */
    fun getManager(paymentMethodType: String): BasePaymentMethodDescriptor =
        repository.getPaymentMethodDescriptors().firstOrNull { it.config.paymentMethodType == paymentMethodType }
            ?: error("No payment method of type $paymentMethodType in the configuration.")
}

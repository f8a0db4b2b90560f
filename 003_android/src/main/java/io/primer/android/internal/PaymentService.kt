package io.primer.android.internal

/**
 * The payment methods of the session: the repository of their descriptors, filled when the
 * configuration is loaded and read by the payment-method modules.
 */
internal class PaymentService(val sdk: SessionCache) : MapHolder() {

    fun registerDependencies() {
        map[BindingKey(PaymentMethodDescriptorsRepository::class.java.name, PaymentMethodDescriptorsRepository::class)] =
            lazy { PaymentMethodDescriptorsRepository(sdk.resolve()) }
    }
}

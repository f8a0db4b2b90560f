/*
 * Builds a raw-data validation use case around a validator factory fetched from the owner's
 * registry. Calling the object as a function does the same as calling createUseCase.
 */
package io.primer.android.internal

internal class PaymentInputDataValidatorFactoryResolver(
    private val owner: ComponentHolder
) : () -> RawDataValidationUseCase {

    fun createUseCase(): RawDataValidationUseCase {
        val name = PaymentInputDataValidatorFactory::class.java.name
        val entry = owner.registry()[BindingKey(name, PaymentInputDataValidatorFactory::class)]
        // A registered Function0 is invoked on every call, so each use case gets whatever that
        // function returns now. A Lazy is read instead and keeps its first value.
        val factory = if (entry is Function0<*>) {
            val value = entry.invoke()
                ?: throw NullPointerException("null cannot be cast to non-null type io.primer.android.components.domain.payments.paymentMethods.raw.validation.PaymentInputDataValidatorFactory")
            value as PaymentInputDataValidatorFactory
        } else {
            // A missing key gives a null entry, which is neither kind, so lookup ends here with
            // the unregistered-type error.
            if (entry !is Lazy<*>) {
                throw IllegalStateException("Unregistered type ${PaymentInputDataValidatorFactory::class}")
            }
            val value = entry.value
                ?: throw NullPointerException("null cannot be cast to non-null type io.primer.android.components.domain.payments.paymentMethods.raw.validation.PaymentInputDataValidatorFactory")
            value as PaymentInputDataValidatorFactory
        }
        return RawDataValidationUseCase(factory)
    }

    override fun invoke(): RawDataValidationUseCase {
        return createUseCase()
    }
}

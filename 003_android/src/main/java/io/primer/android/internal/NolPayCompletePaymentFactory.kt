/*
 * Builds a new NolPayCompletePaymentInteractor on each call by fetching CompletePaymentUseCase
 * from the container's map, keyed by its class name and type.
 */
package io.primer.android.internal

internal class NolPayCompletePaymentFactory(
    private val container: DependencyContainer
) : () -> NolPayCompletePaymentInteractor {

    override fun invoke(): NolPayCompletePaymentInteractor {
        val name = CompletePaymentUseCase::class.java.name
        // A registered definition is either a factory or a lazily created instance
        val useCase = when (
            val definition = container.map[BindingKey(name, CompletePaymentUseCase::class)]
        ) {
            is Function0<*> -> definition.invoke() as CompletePaymentUseCase
            is Lazy<*> -> definition.value as CompletePaymentUseCase
            else -> error("Unregistered type ${CompletePaymentUseCase::class}")
        }
        // A factory definition gives each interactor a fresh use case, while a lazy definition
        // shares one instance between them.
        return NolPayCompletePaymentInteractor(useCase)
    }

}

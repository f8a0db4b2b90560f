/*
 * Builds a HeadlessRawDataManager from eight collaborators each time the instance is called as a
 * function. Five come straight from containerHolder's own map. The other three are found by
 * walking the containers that RegistryIterators yields for its session cache, and the first
 * container that resolves the type wins. A type that none of them can resolve raises an
 * IllegalStateException, whose message joins each container's failure message with arrows.
 */
package io.primer.android.internal

internal class CheckoutComponentsResolver(
    private val containerHolder: ComponentHolder,
) : () -> HeadlessRawDataManager {
    override fun invoke(): HeadlessRawDataManager {
        return resolveDependencies()
    }

    private fun resolveDependencies(): HeadlessRawDataManager {
        // Looked up under the TokenizationInteractor key and then cast, so the registered object
        // must also implement TokenizationFlowHandler or a ClassCastException is thrown here.
        val interactorDependency =
            resolveFromSdkContainer<TokenizationInteractor>(containerHolder.sessionCache) as TokenizationFlowHandler
        // These five use containerHolder's map alone, so a missing one fails at once with
        // "Unregistered type" and has no fallback.
        val tokenizationInteractor = containerHolder.resolveType<PaymentTokenizationInteractor>()
        val rawDataChangedInteractor = containerHolder.resolveType<PaymentRawDataManager>()
        val typeValidateInteractor = containerHolder.resolveType<PaymentRawDataTypeValidateInteractor>()
        val rawDataValidationUseCase = containerHolder.resolveType<RawDataValidationUseCase>()
        val paymentMethodsInteractor = containerHolder.resolveType<PaymentInputTypesInteractor>()

        val analyticsInteractor =
            resolveFromSdkContainer<AnalyticsInteractor>(containerHolder.sessionCache)

        val eventDispatcher =
            resolveFromSdkContainer<EventDispatcher>(containerHolder.sessionCache)

        return HeadlessRawDataManager(
            interactorDependency,
            tokenizationInteractor,
            rawDataChangedInteractor,
            typeValidateInteractor,
            rawDataValidationUseCase,
            paymentMethodsInteractor,
            analyticsInteractor,
            eventDispatcher,
        )
    }

    // Tries each container in turn; the failure messages form the dependency chain of the error.
    private inline fun <reified T : Any> resolveFromSdkContainer(sdkContainer: SessionCache): T {
        val dependencyChain = mutableListOf<String?>()
        // Iteration order sets precedence: once a container resolves T, the later ones are never
        // tried.
        for (container in RegistryIterators.iterate(sdkContainer)) {
            try {
                return container.resolveType<T>()
            } catch (e: Exception) {
                // Null messages are kept here and dropped when the error is built, so failures
                // "A", null, "B" give the chain "A -> B".
                dependencyChain.add(e.message)
            }
        }
        error(
            "Unable to resolve type ${T::class.java.name} with dependency chain: " +
                dependencyChain.filterNotNull().joinToString(" -> "),
        )
    }

    // A registration is either a factory function or a lazy value.
    private inline fun <reified T : Any> MapHolder.resolveType(): T {
        // Registrations must use this exact key, which pairs the class's JVM name with its KClass.
        val registration = map[BindingKey(T::class.java.name, T::class)]
        // A Function0 is invoked again on every resolve, while a Lazy computes its value once and
        // returns that value afterwards.
        return when (registration) {
            is Function0<*> -> registration.invoke() as T
            is Lazy<*> -> registration.value as T
            else -> error("Unregistered type ${T::class}")
        }
    }
}

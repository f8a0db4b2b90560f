/*
 * Assembles the dependencies for linking a card: four interactors come from one container, while
 * the SDK init interactor is searched for across the SDK's containers. Every lookup goes through
 * resolveType, which runs a registered factory or unwraps a lazy.
 */
package io.primer.android.internal

internal class CheckoutDependenciesLambda(private val container: NolPayContainer) : Function0<NolPayLinkCardDependencies> {
    override fun invoke(): NolPayLinkCardDependencies {
        // These lookups are unguarded, so a missing registration throws here and no bundle is
        // built.
        val getLinkPaymentCardTokenInteractor = container.resolveType<NolPayGetLinkPaymentCardTokenInteractor>()
        val getLinkPaymentCardOtpInteractor = container.resolveType<NolPayLinkCardOtpUseCase>()
        val linkPaymentCardInteractor = container.resolveType<NolPayLinkPaymentCardInteractor>()
        val phoneMetadataInteractor = container.resolveType<PhoneMetadataInteractor>()

        // The SDK init interactor may live in any of the SDK's containers; the first one that resolves it wins.
        val dependencyChain = mutableListOf<String?>()
        var sdkInitInteractor: NolPaySdkInitInteractor? = null
        for (dependencyContainer in container.sdkContainer.containers.values) {
            try {
                sdkInitInteractor = dependencyContainer.resolveType<NolPaySdkInitInteractor>()
                break
            } catch (e: Exception) {
                // Messages are kept in search order so the final error lists each failed attempt,
                // e.g. "first -> second".
                dependencyChain.add(e.message)
            }
        }

        // If no container resolved it, error() throws an IllegalStateException carrying that
        // chain.
        return NolPayLinkCardDependencies(
            getLinkPaymentCardTokenInteractor, getLinkPaymentCardOtpInteractor, linkPaymentCardInteractor, phoneMetadataInteractor, sdkInitInteractor ?: error(
                "Unable to resolve type ${NolPaySdkInitInteractor::class.java.name} with dependency chain: " +
                    dependencyChain.filterNotNull().joinToString(" -> "),
            ), )
    }
}

// Looks up a registration by type: factories are invoked, lazies are unwrapped.
private inline fun <reified T : Any> MapHolder.resolveType(): T {
    val registered = map[BindingKey(T::class.java.name, T::class)]
    return when (registered) {
        is Function0<*> -> registered.invoke() as T
        is Lazy<*> -> registered.value as T
        else -> error("Unregistered type ${T::class}")
    }
}

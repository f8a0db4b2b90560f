package io.primer.android.internal

/**
 * Each call builds a new PaymentInteractors; factory registrations give new interactors every
 * time, lazy ones give the same instance.
 */
internal class PaymentInteractorProvider(private val container: DependencyContainer) :
    () -> PaymentInteractors {
    /**
     * The first two are looked up across all SDK containers; the Nol Pay and phone ones only in
     * this container.
     */
    override operator fun invoke(): PaymentInteractors = PaymentInteractors(
        container.sdk.resolve<AsyncPaymentMethodConfigInteractor>(),
        container.sdk.resolve<TokenizationInteractor>(),
        container.resolveRegistered<NolPayRequestPaymentInteractor>(),
        container.resolveRegistered<NolPayRequiredActionInteractor>(),
        container.resolveRegistered<NolPayCompletePaymentInteractor>(),
        container.resolveRegistered<PhoneMetadataInteractor>(),
        container.resolveRegistered<NolPaySdkInitInteractor>(),
    )
}

// Tries every container of the SDK in turn; the failed lookups form the reported dependency chain.
private inline fun <reified T : Any> SessionCache.resolve(): T {
    val name = T::class.java.name
    val dependencyChain = ArrayList<String?>()
    // The first container holding the type wins, so the iteration order of containers decides
    // between duplicate registrations.
    for (container in RegistryIterators.iterate(this)) {
        try {
            return container.resolveRegistered<T>(name)
        } catch (e: Exception) {
            dependencyChain.add(e.message)
        }
    }
    // With no containers the chain is empty and the message ends right after the colon.
    error(
        "Unable to resolve type ${T::class.java.name} with dependency chain: " +
            dependencyChain.filterNotNull().joinToString(" -> "),
    )
}

// A registration is either a factory invoked on every lookup or a lazily created single instance.
private inline fun <reified T : Any> MapHolder.resolveRegistered(name: String = T::class.java.name): T =
    when (val factory = map[BindingKey(name, T::class)]) {
        is Function0<*> -> factory.invoke() as T
        is Lazy<*> -> factory.value as T
        else -> error("Unregistered type ${T::class}")
    }

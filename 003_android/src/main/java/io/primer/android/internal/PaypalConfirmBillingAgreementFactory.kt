/*
 * Assembles a ConfirmBillingAgreementUseCase from two dependencies. The
 * BillingAgreementConfirmRepository is read only from this factory's own container map, and a
 * failed lookup there throws at once. The BaseErrorEventResolver is searched for across the
 * containers yielded from the SDK container: failures are recorded and the first success is kept.
 * Because the repository is resolved first, a missing repository fails before the resolver search
 * starts.
 */
package io.primer.android.internal

internal class PaypalConfirmBillingAgreementFactory(private val container: DependencyContainer) :
    Function0<ConfirmBillingAgreementUseCase> {
    override fun invoke(): ConfirmBillingAgreementUseCase {
        val repositoryName = BillingAgreementConfirmRepository::class.java.name
        val registeredRepository =
            container.map[BindingKey(repositoryName, BillingAgreementConfirmRepository::class)]
        // A Function0 binding is invoked on each call, while a Lazy binding gives its one cached
        // value. Any other entry, including a missing key (null), throws IllegalStateException
        // without trying other containers.
        val repository = when (registeredRepository) {
            is Function0<*> -> registeredRepository.invoke()
            is Lazy<*> -> registeredRepository.value
            else -> error("Unregistered type ${BillingAgreementConfirmRepository::class}")
        } as BillingAgreementConfirmRepository

        // Tries each SDK container in turn and keeps the failures for the error message.
        val sdkContainer = container.sdkContainer
        val resolverName = BaseErrorEventResolver::class.java.name
        val errors = CollectionFactory.create(resolverName, "getName(...)")
        val containers = RegistryIterators.iterate(sdkContainer)
        var errorEventResolver: BaseErrorEventResolver? = null
        while (errorEventResolver == null && containers.hasNext()) {
            val scope = containers.next() as MapHolder
            errorEventResolver = try {
                val registered =
                    scope.map[BindingKey(resolverName, BaseErrorEventResolver::class)]
                when (registered) {
                    is Function0<*> -> registered.invoke()
                    is Lazy<*> -> registered.value
                    else -> error("Unregistered type ${BaseErrorEventResolver::class}")
                } as BaseErrorEventResolver
            } catch (e: Exception) {
                errors.add(e.message)
                null
            }
        }

        return ConfirmBillingAgreementUseCase(
            repository,
            errorEventResolver ?: error(
                "Unable to resolve type ${BaseErrorEventResolver::class.java.name} with dependency chain: " +
                    errors.filterNotNull().joinToString(" -> ")
            )
        )
    }
}

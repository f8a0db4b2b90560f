/*
 * Finds a descriptors repository by walking the modules of the owner's SDK container, then wraps
 * the first one found in a holder. Each module is tried in turn. A module's failure message is
 * kept and the search moves on. Only when no module yields a repository does it throw, with all
 * collected messages.
 */
package io.primer.android.internal

internal class PaymentMethodDescriptorsRepositoryResolver(private val owner: ComponentHolder) :
    (() -> PaymentMethodDescriptorsRepositoryHolder) {

    fun createHolder(): PaymentMethodDescriptorsRepositoryHolder {
        val container = owner.sdkContainer
        val name = PaymentMethodDescriptorsRepository::class.java.name
        val errors = CollectionFactory.create(name, "getName(...)")
        val iterator = RegistryIterators.iterate(container)
        var repository: PaymentMethodDescriptorsRepository? = null
        // The loop stops at the first module whose entry resolves, so later modules are not
        // consulted once one succeeds.
        while (iterator.hasNext()) {
            val module = iterator.next() as MapHolder
            repository = try {
                val entry = module.map[BindingKey(name, PaymentMethodDescriptorsRepository::class)]
                if (entry is Function0<*>) {
                    val value = entry.invoke()
                        ?: throw NullPointerException("null cannot be cast to non-null type io.primer.android.domain.payments.methods.repository.PaymentMethodDescriptorsRepository")
                    value as PaymentMethodDescriptorsRepository
                } else {
                    if (entry !is Lazy<*>) {
                        throw IllegalStateException("Unregistered type ${PaymentMethodDescriptorsRepository::class}")
                    }
                    val value = entry.value
                        ?: throw NullPointerException("null cannot be cast to non-null type io.primer.android.domain.payments.methods.repository.PaymentMethodDescriptorsRepository")
                    value as PaymentMethodDescriptorsRepository
                }
            } catch (e: Exception) {
                errors.add(e.message)
                null
            }
            if (repository != null) break
        }
        if (repository != null) {
            return PaymentMethodDescriptorsRepositoryHolder(repository)
        }
        // Example: the first module has no binding and the second's factory returns null. The
        // message then joins "Unregistered type ..." and the null-cast text with " -> ", and
        // filterNotNull drops null messages.
        throw IllegalStateException(
            "Unable to resolve type ${PaymentMethodDescriptorsRepository::class.java.name} with dependency chain: " +
                errors.filterNotNull().joinToString(" -> ")
        )
    }

    override fun invoke() = createHolder()
}

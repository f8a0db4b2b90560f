/*
 * Builds a new PaymentRawDataManager on every invocation from three dependencies resolved out of a
 * ComponentHolder. The validator factory and the metadata retriever factory are read only from the
 * holder's own map and fail at once if absent. The EventDispatcher is searched across the holders
 * produced by RegistryIterators for the holder's sdkContainer, and the first holder that yields it
 * wins. Each lookup accepts either a Function0 binding, which is invoked on every call, or a Lazy
 * binding, whose value is shared; any other entry, including none, is treated as unregistered.
 */
package io.primer.android.internal

internal class PaymentRawDataManagerFactory(
    private val container: ComponentHolder
) : () -> PaymentRawDataManager {
    @Suppress("ComplexMethod")
    private fun createRawDataManager(): PaymentRawDataManager {
        // Looked up directly in this container, without walking the dependency chain
        val validatorFactory = run {
            val classname3 = PaymentInputDataValidatorFactory::class.java.name
            val storageKey = BindingKey(
                classname3,
                PaymentInputDataValidatorFactory::class
            )
            // A missing key gives null, which falls to the else branch; a binding of the wrong
            // type throws ClassCastException from the cast rather than this IllegalStateException.
            when (val candidate = container.map[storageKey]) {
                is Function0<*> -> {
                    candidate.invoke() as PaymentInputDataValidatorFactory
                }

                is Lazy<*> -> {
                    candidate.value as PaymentInputDataValidatorFactory
                }

                else -> throw IllegalStateException("Unregistered type " + PaymentInputDataValidatorFactory::class)
            }
        }
        val metadataRetrieverFactory = run {
            val classname4 = PaymentRawDataMetadataRetrieverFactory::class.java.name
            val storageKey = BindingKey(
                classname4,
                PaymentRawDataMetadataRetrieverFactory::class
            )
            when (val candidate = container.map[storageKey]) {
                is Function0<*> -> {
                    candidate.invoke() as PaymentRawDataMetadataRetrieverFactory
                }

                is Lazy<*> -> {
                    candidate.value as PaymentRawDataMetadataRetrieverFactory
                }

                else -> throw IllegalStateException("Unregistered type " + PaymentRawDataMetadataRetrieverFactory::class)
            }
        }
        // Holders are tried in iterator order. When a holder's lookup throws, its message is
        // recorded and the next holder is tried, so the loop ends at the first success or when the
        // holders run out.
        val eventDispatcher = run {
            val sdkContainer = container.sdkContainer
            var v: EventDispatcher?
            val classname5 = EventDispatcher::class.java.name
            val exceptionMessages5 = CollectionFactory.create(classname5, "getName(...)")
            val registryIterator5 = RegistryIterators.iterate(sdkContainer)
            rootFindLoop@ do {
                if (!registryIterator5.hasNext()) {
                    v = null
                    break@rootFindLoop
                }
                val holder5 = registryIterator5.next() as MapHolder
                try {
                    val holderMap = holder5.map
                    val storageKey = BindingKey(
                        classname5,
                        EventDispatcher::class
                    )
                    val candidate = holderMap[storageKey]
                    val created = when (candidate) {
                        is Function0<*> -> {
                            candidate.invoke() as EventDispatcher
                        }

                        is Lazy<*> -> {
                            candidate.value as EventDispatcher
                        }

                        else -> throw IllegalStateException("Unregistered type " + EventDispatcher::class)
                    }
                    val result5: EventDispatcher? = created
                    v = result5
                } catch (t: Exception) {
                    exceptionMessages5.add(t.message)
                    // Resetting to null keeps the do-while condition true, so continue moves on to
                    // the next holder.
                    v = null
                    continue@rootFindLoop
                }
            } while (v == null)
            val last5 = v
            // When every holder fails, the recorded messages are joined into one; for example, two
            // failures A and B give "... with dependency chain: A -> B".
            last5 ?: throw IllegalStateException(
                "Unable to resolve type ${classname5} with dependency chain: ${
                    exceptionMessages5.filterNotNull()
                        .joinToString(" -> ")
                }"
            )
        }
        return PaymentRawDataManager(validatorFactory, metadataRetrieverFactory, eventDispatcher)
    }

    override fun invoke(): PaymentRawDataManager {
        return createRawDataManager()
    }
}

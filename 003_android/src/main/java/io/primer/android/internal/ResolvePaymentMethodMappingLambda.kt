/*
 * Builds the payment method mapping dependencies from two registry lookups. The payment method
 * mapping comes straight from the container's own map. The log reporter is searched across the
 * registries that RegistryIterators yields for container.sdk. A binding may be stored as a factory
 * function, which is called on every resolve, or as a Lazy, whose value is read. invoke only
 * delegates to resolve, so an instance can be passed wherever a plain provider function is
 * expected.
 */
package io.primer.android.internal

internal class ResolvePaymentMethodMappingLambda(
    private val container: ThreeDsDependencyModule,
) : () -> PaymentMethodMappingDependencies {

    override fun invoke(): PaymentMethodMappingDependencies {
        return resolve()
    }

    fun resolve(): PaymentMethodMappingDependencies {
        val paymentMethodMapping = run {
            val key = BindingKey(PaymentMethodMapping::class.java.name, PaymentMethodMapping::class)
            // A key that was never bound gives null here, which matches neither branch and so
            // throws.
            when (val value = container.map[key]) {
                is Function0<*> -> value.invoke()
                is Lazy<*> -> value.value
                else -> throw IllegalStateException("Unregistered type ${PaymentMethodMapping::class}")
            }
        } as PaymentMethodMapping
        // Tries each SDK registry in turn; every failure is kept for the error message.
        val logReporter = let {
            val dependencyTree = mutableListOf<String?>()
            // The sequence is lazy. If registry A throws and registry B holds a LogReporter, A's
            // message is recorded, B's instance is returned, and any later registries are never
            // asked.
            RegistryIterators.iterate(container.sdk).asSequence().map {
                try {
                    val key = BindingKey(LogReporter::class.java.name, LogReporter::class)
                    // A bound value of another type fails the cast below with ClassCastException,
                    // which the catch records like a missing binding.
                    when (val value = it.map[key]) {
                        is Function0<*> -> value.invoke()
                        is Lazy<*> -> value.value
                        else -> throw IllegalStateException("Unregistered type ${LogReporter::class}")
                    } as LogReporter
                } catch (e: Exception) {
                    dependencyTree.add(e.message)
                    null
                }
            }.firstNotNullOfOrNull { it } ?: throw IllegalStateException(
                "Unable to resolve type ${LogReporter::class.java.name} with dependency chain: ${
                    dependencyTree.filterNotNull().joinToString(
                        separator = " -> ",
                    )
                }"
            )
        }
        return PaymentMethodMappingDependencies(
            paymentMethodMapping = paymentMethodMapping,
            logReporter = logReporter,
        )
    }
}

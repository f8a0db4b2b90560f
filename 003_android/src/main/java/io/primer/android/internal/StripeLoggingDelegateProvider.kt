/*
 * Supplies the mandate timestamp logging delegate by resolving a LogReporter and then an
 * AnalyticsInteractor from the module's SDK containers. Each lookup walks a fresh container
 * iterator, and the first container that yields an instance wins. If either type cannot be found,
 * an IllegalStateException names the type and joins the per-container failure messages with
 * arrows.
 */
package io.primer.android.internal

internal class StripeLoggingDelegateProvider(val registryFactory: StripeAchDependencyModule) :
    () -> StripeAchMandateTimestampLoggingDelegate {

    fun resolve(): StripeAchMandateTimestampLoggingDelegate {
        // Collects one message per failed container. Null messages are dropped when the chain is
        // joined.
        val logReporterChain = mutableListOf<String?>()
        val logReporter = logReporterChain.resolve<LogReporter>(
            RegistryIterators.iterate(StripeAchDependencyModule.getSdk(registryFactory))
        )
        if (logReporter != null) {
            val analyticsInteractorChain = mutableListOf<String?>()
            val analyticsInteractor = analyticsInteractorChain.resolve<AnalyticsInteractor>(
                RegistryIterators.iterate(StripeAchDependencyModule.getSdk(registryFactory))
            )
            if (analyticsInteractor != null) {
                return StripeAchMandateTimestampLoggingDelegate(logReporter, analyticsInteractor)
            }
            throw IllegalStateException(
                "Unable to resolve type ${AnalyticsInteractor::class.java.name} with dependency chain: " +
                    analyticsInteractorChain.filterNotNull().joinToString(" -> ")
            )
        }
        throw IllegalStateException(
            "Unable to resolve type ${LogReporter::class.java.name} with dependency chain: " +
                logReporterChain.filterNotNull().joinToString(" -> ")
        )
    }

    // Tries each container in turn, recording every failure message for the error chain
    private inline fun <reified T : Any> MutableList<String?>.resolve(
        containers: Iterator<MapHolder>
    ): T? {
        val name = T::class.java.name
        while (containers.hasNext()) {
            val container = containers.next()
            val resolved = try {
                // A Function0 provider is invoked on every resolution, while a Lazy returns its
                // cached value. A missing binding throws, and the exception is caught and recorded
                // below.
                when (val provider = container.map[BindingKey(name, T::class)]) {
                    is Function0<*> -> provider.invoke() as T
                    is Lazy<*> -> provider.value as T
                    else -> throw IllegalStateException("Unregistered type ${T::class}")
                }
            } catch (exception: Exception) {
                this@resolve.add(exception.message)
                null
            }
            // A failed container yields null, so the loop tries the next one. When none is left,
            // the result is null.
            if (resolved != null) {
                return resolved
            }
        }
        return null
    }

    override fun invoke(): StripeAchMandateTimestampLoggingDelegate = resolve()
}

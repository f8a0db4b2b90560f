/*
 * Builds an AnalyticsInteractor from two dependencies that it looks up in registries of factories
 * keyed by BindingKey. Each entry may be a Function0, which is called anew, or a Lazy, whose value
 * is read. The AnalyticsRepository comes only from the owner's own map. The LogReporter is
 * searched for across the containers that RegistryIterators yields for owner.sdk, and the first
 * success wins.
 */
package io.primer.android.internal

import kotlin.Lazy

internal class AnalyticsInteractorFactory(private val owner: SdkDependencyModule) :
    () -> AnalyticsInteractor {
    fun createAnalyticsInteractor(): AnalyticsInteractor {
        val name = AnalyticsRepository::class.java.name
        // Only the owner's map is consulted here, with no fallback, so a missing entry throws
        // IllegalStateException straight out of this method.
        val analyticsRepository: AnalyticsRepository =
            when (val factory = owner.map[BindingKey(name, AnalyticsRepository::class)]) {
                is Function0<*> -> factory() as AnalyticsRepository
                is Lazy<*> -> factory.value as AnalyticsRepository
                else -> error("Unregistered type ${AnalyticsRepository::class}")
            }
        val sdkContainer = owner.sdk
        val logReporterName = LogReporter::class.java.name
        val errors = CollectionFactory.create(logReporterName, "getName(...)")
        val iterator = RegistryIterators.iterate(sdkContainer)
        var logReporter: LogReporter?
        // Tries each container in turn and keeps the failure messages for the final error.
        do {
            if (!iterator.hasNext()) {
                logReporter = null
                break
            }
            val container = iterator.next() as MapHolder
            // A cast failure or the Unregistered error for this container is caught, its message
            // joins errors, and the loop moves on to the next container.
            logReporter = try {
                when (val factory = container.map[BindingKey(logReporterName, LogReporter::class)]) {
                    is Function0<*> -> factory() as LogReporter
                    is Lazy<*> -> factory.value as LogReporter
                    else -> error("Unregistered type ${LogReporter::class}")
                }
            } catch (e: Exception) {
                errors.add(e.message)
                null
            }
        } while (logReporter == null)
        if (logReporter != null) {
            return AnalyticsInteractor(analyticsRepository, logReporter)
        }
        // Reached only when every container failed or there were none; throws
        // IllegalStateException with the collected messages, nulls dropped, joined by arrows.
        error(
            "Unable to resolve type ${LogReporter::class.java.name} with dependency chain: " +
                errors.filterNotNull().joinToString(" -> ")
        )
    }

    override fun invoke(): AnalyticsInteractor {
        return createAnalyticsInteractor()
    }
}

/*
 * Builds a ClearCacheOwner from a LogReporter and an AnalyticsInteractor, each resolved separately
 * from container.sdk. Each lookup walks the modules in order and uses the first binding found
 * under the type's class name, calling a factory function or reading a Lazy. It collects the
 * message of every module that throws along the way. The reporter is resolved first, so a missing
 * reporter throws before the interactor is looked up. Either failure reports the collected
 * messages joined by " -> ".
 */
package io.primer.android.internal

internal class LoggingAnalyticsResolverImpl internal constructor(
    private val container: DataSourceRegistry
) : () -> ClearCacheOwner {
    override fun invoke(): ClearCacheOwner {
        val logReporterName = LogReporter::class.java.name
        val logReporterErrors = ArrayList<String?>()
        val logReporterModules = RegistryIterators.iterate(container.sdk)
        var logReporter: LogReporter? = null
        // Ask each module in turn until one of them provides the reporter.
        while (logReporter == null && logReporterModules.hasNext()) {
            // The cast is not inside the try, so a module that is not a MapHolder throws straight
            // out of invoke.
            val module = logReporterModules.next() as MapHolder
            logReporter = try {
                when (val factory = module.map[BindingKey(logReporterName, LogReporter::class)]) {
                    is Function0<*> -> factory() as LogReporter
                    is Lazy<*> -> factory.value as LogReporter
                    else -> error("Unregistered type ${LogReporter::class}")
                }
            } catch (e: Exception) {
                // A null message is kept here but dropped when the error text is built.
                logReporterErrors.add(e.message)
                null
            }
        }
        // error throws IllegalStateException. For example, failures "x", null, "y" produce a chain
        // ending "x -> y".
        val resolvedLogReporter = logReporter ?: error(
            "Unable to resolve type ${LogReporter::class.java.name} with dependency chain: " +
                logReporterErrors.filterNotNull().joinToString(" -> ")
        )

        val interactorName = AnalyticsInteractor::class.java.name
        val interactorErrors = ArrayList<String?>()
        // A fresh iterator is required because the reporter loop may have stopped partway or
        // exhausted the first one.
        val interactorModules = RegistryIterators.iterate(container.sdk)
        var analyticsInteractor: AnalyticsInteractor? = null
        while (analyticsInteractor == null && interactorModules.hasNext()) {
            val module = interactorModules.next() as MapHolder
            analyticsInteractor = try {
                when (
                    val factory = module.map[
                        BindingKey(interactorName, AnalyticsInteractor::class)
                    ]
                ) {
                    is Function0<*> -> factory() as AnalyticsInteractor
                    is Lazy<*> -> factory.value as AnalyticsInteractor
                    else -> error("Unregistered type ${AnalyticsInteractor::class}")
                }
            } catch (e: Exception) {
                interactorErrors.add(e.message)
                null
            }
        }
        val resolvedAnalyticsInteractor = analyticsInteractor ?: error(
            "Unable to resolve type ${AnalyticsInteractor::class.java.name} with dependency chain: " +
                interactorErrors.filterNotNull().joinToString(" -> ")
        )

        return ClearCacheOwner(resolvedLogReporter, resolvedAnalyticsInteractor)
    }
}

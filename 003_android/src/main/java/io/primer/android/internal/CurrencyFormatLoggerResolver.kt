/*
 * Builds a FetchCurrencyFormatUseCase from a CurrencyFormatRepository read directly from the
 * holder's map and a LogReporter searched for across the containers that RegistryIterators yields
 * from holder.sdk. The repository is resolved first, so a missing repository ends the call before
 * any container is searched. invoke only delegates here, so each call resolves both anew.
 */
package io.primer.android.internal

internal class CurrencyFormatLoggerResolver(private val holder: SdkDependencyRegistry) : Function0<FetchCurrencyFormatUseCase> {

    fun createCurrencyFormatLogger(): FetchCurrencyFormatUseCase {
      // This lookup sits outside any try, so a missing binding, a failing factory or a bad cast
      // throws straight out rather than being added to a dependency chain.
      val currencyFormatRepositoryName = CurrencyFormatRepository::class.java.name
      // Resolved from the registry itself, without falling back to other containers.
      val currencyFormatRepository =
          when (val registered = holder.map[BindingKey(currencyFormatRepositoryName, CurrencyFormatRepository::class)]) {
              is Function0<*> -> registered.invoke() as CurrencyFormatRepository
              is Lazy<*> -> registered.value as CurrencyFormatRepository
              else -> error("Unregistered type ${CurrencyFormatRepository::class}")
          }
      val sdkContainer = holder.sdk
      val logReporterName = LogReporter::class.java.name
      val dependencyChain = CollectionFactory.create(logReporterName, "getName(...)")
      val iterator = RegistryIterators.iterate(sdkContainer)
      var logReporter: LogReporter? = null
      // The first container that provides the type wins; each failure is recorded in the chain.
      while (iterator.hasNext()) {
          val container = iterator.next()
          logReporter = try {
              when (val registered = container.map[BindingKey(logReporterName, LogReporter::class)]) {
                  is Function0<*> -> registered.invoke() as LogReporter
                  is Lazy<*> -> registered.value as LogReporter
                  else -> error("Unregistered type ${LogReporter::class}")
              }
          } catch (e: Exception) {
              dependencyChain.add(e.message)
              null
          }
          if (logReporter != null) break
      }
      if (logReporter != null) {
          return FetchCurrencyFormatUseCase(currencyFormatRepository, logReporter)
      } else {
          // Null messages are dropped before joining, so failures "m1" then "m2" appear as "m1 ->
          // m2"; an empty iterator also ends here.
          throw IllegalStateException("Unable to resolve type ${LogReporter::class.java.name} with dependency chain: ${dependencyChain.filterNotNull().joinToString(" -> ")}")
      }
    }

    public override operator fun invoke(): FetchCurrencyFormatUseCase {
        return createCurrencyFormatLogger()
    }
}

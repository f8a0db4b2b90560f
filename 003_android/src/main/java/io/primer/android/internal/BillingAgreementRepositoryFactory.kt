/*
 * Builds a BillingAgreementRepository from two data sources that are resolved in different ways.
 * The remote source is read only from the PaypalContainer's own registrations. The local
 * configuration source is searched for across every container of the SDK container, and the first
 * hit wins. In both lookups a Function0 registration is called and a Lazy one is read for its
 * value.
 */
package io.primer.android.internal

internal class BillingAgreementRepositoryFactory(
    private val container: PaypalContainer
) : () -> BillingAgreementRepository {

    override fun invoke(): BillingAgreementRepository {
        // There is no fallback here: a missing or mismatched registration throws straight out of
        // invoke before the configuration search runs, and it is not added to any dependency
        // chain.
        val remoteDataSource: RemotePaypalCreateBillingAgreementDataSource =
            when (
                val registration = container.registrations[
                    BindingKey(
                        RemotePaypalCreateBillingAgreementDataSource::class.java.name,
                        RemotePaypalCreateBillingAgreementDataSource::class
                    )
                ]
            ) {
                is Function0<*> -> registration() as RemotePaypalCreateBillingAgreementDataSource
                is Lazy<*> -> registration.value as RemotePaypalCreateBillingAgreementDataSource
                else -> error("Unregistered type ${RemotePaypalCreateBillingAgreementDataSource::class}")
            }
        val sdkContainer = container.sdkContainer
        val name = LocalConfigurationDataSource::class.java.name
        val errorList = mutableListOf<String?>()
        var configurationDataSource: LocalConfigurationDataSource? = null
        // Each container is tried in turn; failure messages make up the reported dependency chain.
        for (dependencyContainer in sdkContainer.containers.values) {
            configurationDataSource = try {
                when (val registration = dependencyContainer.registrations[BindingKey(name, LocalConfigurationDataSource::class)]) {
                    is Function0<*> -> registration() as LocalConfigurationDataSource
                    is Lazy<*> -> registration.value as LocalConfigurationDataSource
                    else -> error("Unregistered type ${LocalConfigurationDataSource::class}")
                }
            } catch (e: Exception) {
                errorList.add(e.message)
                null
            }
            if (configurationDataSource != null) break
        }

        // Both sources must be resolved before the repository is built; an unresolved
        // configuration source throws with the collected messages joined by " -> ".
        return BillingAgreementRepository(
            remoteDataSource,
            configurationDataSource ?: error(
                "Unable to resolve type ${LocalConfigurationDataSource::class.java.name} with dependency chain: ${errorList.filterNotNull().joinToString(" -> ")}"
            )
        )
    }
}

/*
 * Builds a ResumePaymentDataSource on each call from dependencies found through the SDK session
 * cache. It iterates the containers that RegistryIterators derives from that cache and takes a
 * PrimerHttpClient, then a BaseDataProvider of PrimerApiVersion, from the first container that
 * resolves each one. If none resolves a dependency, it throws with the errors collected from each
 * container. The provider is wrapped in ProvideResumeApiVersion, so the data source receives a
 * Function0 that reads the version through provide on each invoke.
 */
package io.primer.android.payments.di

import io.primer.android.core.data.datasource.PrimerApiVersion
import io.primer.android.core.data.network.PrimerHttpClient
import io.primer.android.core.utils.BaseDataProvider
import io.primer.android.internal.BindingKey
import io.primer.android.internal.RegistryIterators
import io.primer.android.internal.SessionCache
import io.primer.android.payments.core.resume.data.datasource.ResumePaymentDataSource

@Suppress("DEPRECATION")
internal class ResumePaymentDataSourceFactory(
    private val paymentsContainer: PaymentsContainer
) : Function0<ResumePaymentDataSource> {
    override fun invoke(): ResumePaymentDataSource {
        // Only the lookups below are guarded; if sdk does not return a SessionCache, the cast
        // throws straight to the caller.
        val sdkContainer =
            paymentsContainer.sdk.invoke() as SessionCache

        // Builds the failure trail for the thrown message: null entries are skipped and the rest
        // are joined in the order they were added, so failures X then Y give "X -> Y".
        fun dependencyLookupChain(chains: MutableSet<String?>) =
            chains.filterNotNull().joinToString(" -> ")

        // Takes the dependency from the first container able to provide it
        val httpClientClassName = PrimerHttpClient::class.java.name
        // Identical failure messages from several containers collapse into one entry because this
        // is a set.
        val httpClientChain = mutableSetOf<String?>()
        val httpClientResolved =
            RegistryIterators.iterate(sdkContainer).asSequence().firstNotNullOfOrNull { container ->
                try {
                    val client =
                        container.map[BindingKey(
                            httpClientClassName,
                            PrimerHttpClient::class
                        )]

                    // Only Function0 and Lazy bindings are accepted, and a Function0 runs its
                    // factory on this lookup. A null lookup result or any other kind of binding
                    // throws and is caught below, as is a ClassCastException when the produced
                    // value is not a PrimerHttpClient.
                    when (client) {
                        is Function0<*> -> client.invoke()
                        is Lazy<*> -> client.value
                        else -> throw IllegalStateException(
                            "Unregistered type ${PrimerHttpClient::class} for a key $httpClientClassName"
                        )
                    } as PrimerHttpClient
                } catch (ex: Exception) {
                    // Exceptions without a message add null here, and dependencyLookupChain later
                    // drops them.
                    httpClientChain.add(ex.message)
                    // Null means "not found here" to firstNotNullOfOrNull, which moves on to the
                    // next container and stops at the first non-null result.
                    null
                }
            } ?: throw IllegalStateException(
                "Unable to resolve type ${PrimerHttpClient::class.java.name} with dependency chain: " +
                        dependencyLookupChain(httpClientChain)
            )

        val apiVersionProviderClassName = BaseDataProvider::class.java.name
        val apiVersionProviderChain = mutableSetOf<String?>()
        // Resolved only after the HTTP client succeeds, because a failed client lookup has already
        // thrown. The key uses the raw BaseDataProvider class, with no type argument.
        val apiVersionProviderResolved = RegistryIterators.iterate(sdkContainer).asSequence().firstNotNullOfOrNull { container ->
            try {
                val client =
                    container.map[BindingKey(
                        apiVersionProviderClassName,
                        BaseDataProvider::class
                    )]

                when (client) {
                    is Function0<*> -> client.invoke()
                    is Lazy<*> -> client.value
                    else -> throw IllegalStateException(
                        "Unregistered type ${BaseDataProvider::class} for a key $apiVersionProviderClassName"
                    )
                } as BaseDataProvider<PrimerApiVersion>
            } catch (ex: Exception) {
                apiVersionProviderChain.add(ex.message)
                null
            }
        } ?: throw IllegalStateException(
            "Unable to resolve type ${BaseDataProvider::class.java.name} with dependency chain: " +
                    dependencyLookupChain(apiVersionProviderChain)
        )

        // The resolved provider reaches the data source only through ProvideResumeApiVersion, so
        // the version is read when the data source invokes it, not here.
        return ResumePaymentDataSource(
            httpClientResolved as PrimerHttpClient,
            ProvideResumeApiVersion(apiVersionProviderResolved as BaseDataProvider<PrimerApiVersion>)
        )

    }
}

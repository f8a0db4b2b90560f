/*
 * Builds a CreatePaymentDataSource on demand for the payments container. Each call takes a
 * SessionCache from paymentsContainer.sdk and walks the containers that RegistryIterators yields
 * from it. It takes a PrimerHttpClient and a BaseDataProvider of PrimerApiVersion from the first
 * container whose binding resolves for each. Failures from every container tried are gathered into
 * one error message, and the call throws if no container succeeds.
 */
package io.primer.android.payments.di

import io.primer.android.core.data.datasource.PrimerApiVersion
import io.primer.android.core.data.network.PrimerHttpClient
import io.primer.android.core.utils.BaseDataProvider
import io.primer.android.internal.BindingKey
import io.primer.android.internal.RegistryIterators
import io.primer.android.internal.SessionCache
import io.primer.android.payments.core.create.data.datasource.CreatePaymentDataSource

@Suppress("DEPRECATION")
internal class CreatePaymentDataSourceFactory(
    private val paymentsContainer: PaymentsContainer
) : Function0<CreatePaymentDataSource> {
    override fun invoke(): CreatePaymentDataSource {
        val sdkContainer =
            paymentsContainer.sdk.invoke() as SessionCache

        // Joins the recorded failure messages in insertion order, which mutableSetOf keeps, and
        // drops null messages; for example, messages A and B give "A -> B", and an empty set gives
        // an empty chain.
        fun dependencyLookupChain(chains: MutableSet<String?>) =
            chains.filterNotNull().joinToString(" -> ")

        // Takes the dependency from the first container able to provide it
        val httpClientClassName = PrimerHttpClient::class.java.name
        // Holds one message per failed container, and identical messages from several containers
        // appear only once because this is a set.
        val httpClientChain = mutableSetOf<String?>()
        val httpClientResolved =
            RegistryIterators.iterate(sdkContainer).asSequence().firstNotNullOfOrNull { container ->
                try {
                    val client =
                        container.map[BindingKey(
                            httpClientClassName,
                            PrimerHttpClient::class
                        )]

                    // A Function0 binding is called on this lookup and a Lazy one yields its
                    // value. A missing key (null) or any other kind of binding falls to else, and
                    // that exception is caught below along with any failed cast or factory error.
                    when (client) {
                        is Function0<*> -> client.invoke()
                        is Lazy<*> -> client.value
                        else -> throw IllegalStateException(
                            "Unregistered type ${PrimerHttpClient::class} for a key $httpClientClassName"
                        )
                    } as PrimerHttpClient
                } catch (ex: Exception) {
                    // Returning null makes firstNotNullOfOrNull try the next container. The
                    // sequence is lazy, so containers after the first success are never queried.
                    httpClientChain.add(ex.message)
                    null
                }
            } ?: throw IllegalStateException(
                "Unable to resolve type ${PrimerHttpClient::class.java.name} with dependency chain: " +
                        dependencyLookupChain(httpClientChain)
            )

        val apiVersionProviderClassName = BaseDataProvider::class.java.name
        val apiVersionProviderChain = mutableSetOf<String?>()
        // Same lookup as for the HTTP client, keyed by BaseDataProvider, with its own failure set
        // so the two error chains stay separate.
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

        // The version provider is not passed directly but wrapped in ProvideCreateApiVersion
        // before it reaches the data source.
        return CreatePaymentDataSource(
            httpClientResolved as PrimerHttpClient,
            ProvideCreateApiVersion(apiVersionProviderResolved as BaseDataProvider<PrimerApiVersion>)
        )

    }
}

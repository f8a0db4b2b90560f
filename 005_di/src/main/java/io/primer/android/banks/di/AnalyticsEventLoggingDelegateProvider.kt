/*
 * Builds a fresh PaymentMethodSdkAnalyticsEventLoggingDelegate each time it is invoked, after
 * finding an AnalyticsInteractor in the SDK-level containers reached from the bank container's
 * sdk. Lookups key a container map by a BindingKey that pairs a name with a class. A bound value
 * is either a factory, which is invoked, or a Lazy, whose value is read.
 */
package io.primer.android.banks.di

import io.primer.android.analytics.domain.AnalyticsInteractor
import io.primer.android.internal.BindingKey
import io.primer.android.internal.RegistryIterators
import io.primer.android.internal.SessionCache
import io.primer.android.paymentmethods.analytics.delegate.PaymentMethodSdkAnalyticsEventLoggingDelegate

internal class AnalyticsEventLoggingDelegateProvider(
    private val container: BankIssuerContainer
) : () -> PaymentMethodSdkAnalyticsEventLoggingDelegate {

    /**
     * Resolves the interactor again on every call; the cast throws if the SDK container is not an
     * SessionCache.
     */
    override fun invoke(): PaymentMethodSdkAnalyticsEventLoggingDelegate {
        val sdkContainer = container.sdk.invoke() as SessionCache
        val dependencyName = AnalyticsInteractor::class.java.name
        // A LinkedHashSet keeps failure messages in the order they occur and drops repeats, so two
        // containers that both lack the key add one entry to the final message.
        val dependencyErrorChain = LinkedHashSet<String?>()
        // The analytics interactor is taken from the first SDK container that provides it
        val analyticsInteractor = RegistryIterators.iterate(sdkContainer).asSequence().firstNotNullOfOrNull { dependencyContainer ->
            try {
                val dependency = dependencyContainer.map[
                    BindingKey(dependencyName, AnalyticsInteractor::class)
                ]
                when (dependency) {
                    is Function0<*> -> dependency.invoke() as AnalyticsInteractor
                    is Lazy<*> -> dependency.value as AnalyticsInteractor
                    else -> error("Unregistered type ${AnalyticsInteractor::class} for a key $dependencyName")
                }
            } catch (expected: Exception) {
                // Any exception, including a failed cast or a throwing factory, only moves the
                // search on to the next container.
                dependencyErrorChain.add(expected.message)
                null
            }
        } ?: error(
            "Unable to resolve type ${AnalyticsInteractor::class.java.name} with dependency chain: " +
                dependencyErrorChain.filterNotNull().joinToString(" -> ")
        )
        return PaymentMethodSdkAnalyticsEventLoggingDelegate(
            "COMPONENT_WITH_REDIRECT",
            analyticsInteractor
        )
    }
}

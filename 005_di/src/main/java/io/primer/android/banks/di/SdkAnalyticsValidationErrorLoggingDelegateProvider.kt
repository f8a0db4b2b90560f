/*
 * Produces an SdkAnalyticsValidationErrorLoggingDelegate on each invocation by resolving an
 * AnalyticsInteractor through the SDK containers tied to the bank container. Each container is
 * tried in the order RegistryIterators yields them. A hit stops the search, while a miss records
 * its message and continues, so the final error lists each distinct reason in that order.
 */
package io.primer.android.banks.di

import io.primer.android.analytics.domain.AnalyticsInteractor
import io.primer.android.internal.BindingKey
import io.primer.android.internal.RegistryIterators
import io.primer.android.internal.SessionCache
import io.primer.android.paymentmethods.analytics.delegate.SdkAnalyticsValidationErrorLoggingDelegate

internal class SdkAnalyticsValidationErrorLoggingDelegateProvider(
    private val container: BankIssuerContainer
) : () -> SdkAnalyticsValidationErrorLoggingDelegate {

    /**
     * Throws if the SDK container is not a SessionCache or if no container yields an
     * AnalyticsInteractor.
     */
    override fun invoke(): SdkAnalyticsValidationErrorLoggingDelegate {
        val sdkContainer = container.sdk.invoke() as SessionCache
        val dependencyName = AnalyticsInteractor::class.java.name
        val dependencyErrorChain = LinkedHashSet<String?>()
        // The analytics interactor is taken from the first SDK container that provides it
        val analyticsInteractor = RegistryIterators.iterate(sdkContainer).asSequence().firstNotNullOfOrNull { dependencyContainer ->
            try {
                // A missing key returns null from the map, which falls to the else branch and
                // throws, so an absent key and a wrong binding kind are reported the same way.
                val dependency = dependencyContainer.map[
                    BindingKey(dependencyName, AnalyticsInteractor::class)
                ]
                when (dependency) {
                    is Function0<*> -> dependency.invoke() as AnalyticsInteractor
                    is Lazy<*> -> dependency.value as AnalyticsInteractor
                    else -> error("Unregistered type ${AnalyticsInteractor::class} for a key $dependencyName")
                }
            } catch (expected: Exception) {
                dependencyErrorChain.add(expected.message)
                null
            }
        } ?: error(
            "Unable to resolve type ${AnalyticsInteractor::class.java.name} with dependency chain: " +
                dependencyErrorChain.filterNotNull().joinToString(" -> ")
        )
        // The delegate holds only the interactor found above; the provider keeps nothing between
        // calls.
        return SdkAnalyticsValidationErrorLoggingDelegate(
            analyticsInteractor
        )
    }
}

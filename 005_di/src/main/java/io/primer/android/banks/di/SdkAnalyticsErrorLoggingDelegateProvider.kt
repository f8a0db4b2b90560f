/*
 * Creates a new SdkAnalyticsErrorLoggingDelegate on each invocation, wrapping an
 * AnalyticsInteractor looked up across the SDK-level containers reached through the bank
 * container. The first container whose binding is a Function0 or Lazy yielding that type wins.
 * Later containers are not consulted because the sequence stops early.
 */
package io.primer.android.banks.di

import io.primer.android.analytics.domain.AnalyticsInteractor
import io.primer.android.internal.BindingKey
import io.primer.android.internal.RegistryIterators
import io.primer.android.internal.SessionCache
import io.primer.android.paymentmethods.analytics.delegate.SdkAnalyticsErrorLoggingDelegate

internal class SdkAnalyticsErrorLoggingDelegateProvider(
    private val container: BankIssuerContainer
) : () -> SdkAnalyticsErrorLoggingDelegate {
    override fun invoke(): SdkAnalyticsErrorLoggingDelegate {
        val sdkContainer = container.sdk.invoke() as SessionCache
        // The binding name is the interactor's fully qualified Java class name, paired with its
        // KClass in the key.
        val dependencyName = AnalyticsInteractor::class.java.name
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
                // A null message is stored here but filtered out when the final error text is
                // joined with " -> ".
                dependencyErrorChain.add(expected.message)
                null
            }
        } ?: error(
            "Unable to resolve type ${AnalyticsInteractor::class.java.name} with dependency chain: " +
                dependencyErrorChain.filterNotNull().joinToString(" -> ")
        )
        return SdkAnalyticsErrorLoggingDelegate(analyticsInteractor)
    }
}

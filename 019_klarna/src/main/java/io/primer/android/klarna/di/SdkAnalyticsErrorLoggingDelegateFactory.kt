/*
 * Builds an SdkAnalyticsErrorLoggingDelegate around an AnalyticsInteractor fetched from the sdk's
 * registries. The lookup walks the registries in order and returns the first interactor any of
 * them can produce. If none can, it throws with every collected failure message.
 */
package io.primer.android.klarna.di

import io.primer.android.analytics.domain.AnalyticsInteractor
import io.primer.android.internal.BindingKey
import io.primer.android.internal.RegistryIterators
import io.primer.android.paymentmethods.analytics.delegate.SdkAnalyticsErrorLoggingDelegate

internal class SdkAnalyticsErrorLoggingDelegateFactory(
    private val container: KlarnaContainer,
) : () -> SdkAnalyticsErrorLoggingDelegate {
    override fun invoke(): SdkAnalyticsErrorLoggingDelegate {
        val sdk = container.sdk()

        val dependencyName = AnalyticsInteractor::class.java.name
        val dependencyErrorChain = mutableSetOf<String?>()
        val result = RegistryIterators.iterate(sdk).asSequence().firstNotNullOfOrNull { dependencyContainer ->
            try {
                val value = dependencyContainer.map[
                    BindingKey(
                        dependencyName,
                        AnalyticsInteractor::class,
                    ),
                ]
                (
                    if (value is Function0<*>) {
                        value()
                    } else if (value is Lazy<*>) {
                        value.value
                    } else {
                        throw IllegalStateException(
                            "Unregistered type ${AnalyticsInteractor::class} for a key $dependencyName",
                        )
                    }
                ) as AnalyticsInteractor
            } catch (throwable: Exception) {
                // Returning null tells firstNotNullOfOrNull to continue with the next registry; a
                // null message is still added but filtered out of the final text.
                dependencyErrorChain.add(throwable.message)
                null
            }
        } ?: throw IllegalStateException(
            "Unable to resolve type ${AnalyticsInteractor::class.java.name} with dependency chain: ${
                dependencyErrorChain.filterNotNull().joinToString(" -> ")
            }",
        )

        return SdkAnalyticsErrorLoggingDelegate(result)
    }
}

/*
 * Produces an SdkAnalyticsValidationErrorLoggingDelegate by resolving an AnalyticsInteractor from
 * the registries the container's sdk exposes. Each registry is asked in turn for the interactor's
 * binding, and the first one that yields a usable instance wins. Failures are gathered into a
 * single exception that is thrown only when no registry succeeds.
 */
package io.primer.android.klarna.di

import io.primer.android.analytics.domain.AnalyticsInteractor
import io.primer.android.internal.BindingKey
import io.primer.android.internal.RegistryIterators
import io.primer.android.paymentmethods.analytics.delegate.SdkAnalyticsValidationErrorLoggingDelegate

internal class SdkAnalyticsValidationErrorLoggingDelegateFactory(
    private val container: KlarnaContainer,
) : () -> SdkAnalyticsValidationErrorLoggingDelegate {
    override fun invoke(): SdkAnalyticsValidationErrorLoggingDelegate {
        // Every invoke repeats the full registry search, because this factory caches nothing
        // between calls.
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
                        // Thrown only to be caught a few lines below, so the message ends up in
                        // the error chain instead of leaving the method.
                        throw IllegalStateException(
                            "Unregistered type ${AnalyticsInteractor::class} for a key $dependencyName",
                        )
                    }
                ) as AnalyticsInteractor
            } catch (throwable: Exception) {
                dependencyErrorChain.add(throwable.message)
                null
            }
        } ?: throw IllegalStateException(
            "Unable to resolve type ${AnalyticsInteractor::class.java.name} with dependency chain: ${
                dependencyErrorChain.filterNotNull().joinToString(" -> ")
            }",
        )

        return SdkAnalyticsValidationErrorLoggingDelegate(result)
    }
}

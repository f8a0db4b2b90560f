/*
 * Builds a KlarnaTokenizationDelegate from three interactors bound in the Klarna container itself.
 * The container is treated as a MapHolder and read by a BindingKey of class name and KClass, where
 * each binding is a Function0 to call or a Lazy to read. Unlike the payment delegate factory,
 * there is no search across other containers and no collected error chain.
 */
package io.primer.android.klarna.di

import io.primer.android.internal.BindingKey
import io.primer.android.internal.MapHolder
import io.primer.android.klarna.implementation.session.domain.FinalizeKlarnaSessionInteractor
import io.primer.android.klarna.implementation.session.domain.KlarnaCustomerTokenInteractor
import io.primer.android.klarna.implementation.tokenization.domain.KlarnaTokenizationInteractor
import io.primer.android.klarna.implementation.tokenization.presentation.KlarnaTokenizationDelegate

internal class KlarnaTokenizationDelegateFactory(
    private val container: KlarnaContainer
) : Function0<KlarnaTokenizationDelegate> {

    /**
     * Lookups run in argument order and each throws at once on failure, so a missing earlier
     * binding stops the later ones from being resolved.
     */
    override fun invoke(): KlarnaTokenizationDelegate {
        // A key absent from the map gives null from get, which matches neither branch and falls to
        // the else case. A wrongly typed binding instead fails the cast and propagates as a
        // ClassCastException rather than the IllegalStateException.
        return KlarnaTokenizationDelegate(
            (container as MapHolder).map.get(
                BindingKey(
                    KlarnaCustomerTokenInteractor::class.java.name,
                    KlarnaCustomerTokenInteractor::class
                )
            ).let { dependency ->
                when (dependency) {
                    is Function0<*> -> dependency() as KlarnaCustomerTokenInteractor
                    is Lazy<*> -> dependency.value as KlarnaCustomerTokenInteractor
                    else -> throw IllegalStateException(
                        "Unregistered type ${KlarnaCustomerTokenInteractor::class} for a key ${KlarnaCustomerTokenInteractor::class.java.name}"
                    )
                }
            },
            (container as MapHolder).map.get(
                BindingKey(
                    FinalizeKlarnaSessionInteractor::class.java.name,
                    FinalizeKlarnaSessionInteractor::class
                )
            ).let { dependency ->
                when (dependency) {
                    is Function0<*> -> dependency() as FinalizeKlarnaSessionInteractor
                    is Lazy<*> -> dependency.value as FinalizeKlarnaSessionInteractor
                    else -> throw IllegalStateException(
                        "Unregistered type ${FinalizeKlarnaSessionInteractor::class} for a key ${FinalizeKlarnaSessionInteractor::class.java.name}"
                    )
                }
            },
            (container as MapHolder).map.get(
                BindingKey(
                    KlarnaTokenizationInteractor::class.java.name,
                    KlarnaTokenizationInteractor::class
                )
            ).let { dependency ->
                when (dependency) {
                    is Function0<*> -> dependency() as KlarnaTokenizationInteractor
                    is Lazy<*> -> dependency.value as KlarnaTokenizationInteractor
                    else -> throw IllegalStateException(
                        "Unregistered type ${KlarnaTokenizationInteractor::class} for a key ${KlarnaTokenizationInteractor::class.java.name}"
                    )
                }
            }
        )
    }
}

/*
 * Builds a KlarnaPaymentDelegate from five collaborators held in the container returned by
 * container.sdk(), not in the Klarna container itself. Each collaborator is found by walking the
 * SessionCache's cached containers. Every container is treated as a MapHolder and read with a
 * BindingKey made of the type's class name and KClass. A binding is either a Function0, which is
 * called, or a Lazy, whose value is read. The lookups run in constructor-argument order, so the
 * first one that fails ends construction and later ones are never attempted.
 */
package io.primer.android.klarna.di

import io.primer.android.internal.BindingKey
import io.primer.android.internal.MapHolder
import io.primer.android.internal.SessionCache
import io.primer.android.klarna.implementation.payment.presentation.KlarnaPaymentDelegate

/**
 * Each invoke call repeats all five lookups and builds a new delegate; the factory keeps no state
 * between calls apart from the container reference.
 */
internal class KlarnaPaymentDelegateFactory(
    private val container: KlarnaContainer
) : Function0<KlarnaPaymentDelegate> {

    /**
     * Throws IllegalStateException when a dependency is found in none of the cached containers.
     * The cast of the sdk container to SessionCache sits outside the try blocks, so a
     * ClassCastException there propagates unchanged.
     */
    override fun invoke(): KlarnaPaymentDelegate {
        // Each dependency is looked up in the SDK's containers in turn; lookup failures are collected for the error message.
        return KlarnaPaymentDelegate(
            container.sdk().let { sdkServiceContainer ->
                val key =
                    io.primer.android.payments.core.create.domain.handler.PaymentMethodTokenHandler::class.java.name
                // A set, so identical messages from several containers that all lack the key
                // collapse to one. For example, with three containers missing the binding, the
                // final text lists the "Unregistered type" message once, not three times;
                // insertion order is kept.
                val chainErrors = mutableSetOf<String?>()
                (sdkServiceContainer as SessionCache).cache.values.firstNotNullOfOrNull { container ->
                    try {
                        (container as MapHolder).map.get(
                            BindingKey(
                                key,
                                io.primer.android.payments.core.create.domain.handler.PaymentMethodTokenHandler::class
                            )
                        ).let { dependency ->
                            when (dependency) {
                                is Function0<*> -> dependency() as io.primer.android.payments.core.create.domain.handler.PaymentMethodTokenHandler
                                is Lazy<*> -> dependency.value as io.primer.android.payments.core.create.domain.handler.PaymentMethodTokenHandler
                                else -> throw IllegalStateException("Unregistered type ${io.primer.android.payments.core.create.domain.handler.PaymentMethodTokenHandler::class} for a key $key")
                            }
                        }
                    } catch (expected: Exception) {
                        // Any exception inside the try lands here. That includes a missing key
                        // (map.get returns null and hits the else branch), a container that is not
                        // a MapHolder, a binding of the wrong type, or an exception thrown by the
                        // provider itself. The message is recorded and the search moves on to the
                        // next container.
                        chainErrors.add(expected.message)
                        // Returning null tells firstNotNullOfOrNull to keep looking. The first
                        // container that yields a value wins, later containers are not queried,
                        // and the collected messages are discarded on success.
                        null
                    }
                }
                    ?: throw IllegalStateException(
                        "Unable to resolve type $key with dependency chain: ${
                            chainErrors.filterNotNull().joinToString(" -> ")
                        }"
                    )
            },
            container.sdk().let { sdkServiceContainer ->
                val key = io.primer.android.payments.core.resume.domain.handler.PaymentResumeHandler::class.java.name
                // Same walk for the resume handler, with its own fresh error set, so messages from
                // the previous lookup never appear in this lookup's failure text.
                val chainErrors = mutableSetOf<String?>()
                (sdkServiceContainer as SessionCache).cache.values.firstNotNullOfOrNull { container ->
                    try {
                        (container as MapHolder).map.get(
                            BindingKey(
                                key,
                                io.primer.android.payments.core.resume.domain.handler.PaymentResumeHandler::class
                            )
                        ).let { dependency ->
                            when (dependency) {
                                is Function0<*> -> dependency() as io.primer.android.payments.core.resume.domain.handler.PaymentResumeHandler
                                is Lazy<*> -> dependency.value as io.primer.android.payments.core.resume.domain.handler.PaymentResumeHandler
                                else -> throw IllegalStateException("Unregistered type ${io.primer.android.payments.core.resume.domain.handler.PaymentResumeHandler::class} for a key $key")
                            }
                        }
                    } catch (expected: Exception) {
                        chainErrors.add(expected.message)
                        null
                    }
                }
                    ?: throw IllegalStateException(
                        "Unable to resolve type $key with dependency chain: ${
                            chainErrors.filterNotNull().joinToString(" -> ")
                        }"
                    )
            },
            container.sdk().let { sdkServiceContainer ->
                val key = io.primer.android.payments.core.helpers.CheckoutSuccessHandler::class.java.name
                val chainErrors = mutableSetOf<String?>()
                (sdkServiceContainer as SessionCache).cache.values.firstNotNullOfOrNull { container ->
                    try {
                        (container as MapHolder).map.get(
                            BindingKey(
                                key,
                                io.primer.android.payments.core.helpers.CheckoutSuccessHandler::class
                            )
                        ).let { dependency ->
                            when (dependency) {
                                is Function0<*> -> dependency() as io.primer.android.payments.core.helpers.CheckoutSuccessHandler
                                is Lazy<*> -> dependency.value as io.primer.android.payments.core.helpers.CheckoutSuccessHandler
                                else -> throw IllegalStateException("Unregistered type ${io.primer.android.payments.core.helpers.CheckoutSuccessHandler::class} for a key $key")
                            }
                        }
                    } catch (expected: Exception) {
                        // An exception whose message is null is still caught and still moves the
                        // search on, but it adds nothing to the text because filterNotNull drops
                        // it when the chain is joined.
                        chainErrors.add(expected.message)
                        null
                    }
                }
                    ?: throw IllegalStateException(
                        "Unable to resolve type $key with dependency chain: ${
                            chainErrors.filterNotNull().joinToString(" -> ")
                        }"
                    )
            },
            container.sdk().let { sdkServiceContainer ->
                val key = io.primer.android.payments.core.helpers.CheckoutErrorHandler::class.java.name
                // Error handler lookup. If every container fails and none of the exceptions carry
                // a message, the thrown text ends with an empty chain after "dependency chain: ".
                val chainErrors = mutableSetOf<String?>()
                (sdkServiceContainer as SessionCache).cache.values.firstNotNullOfOrNull { container ->
                    try {
                        (container as MapHolder).map.get(
                            BindingKey(
                                key,
                                io.primer.android.payments.core.helpers.CheckoutErrorHandler::class
                            )
                        ).let { dependency ->
                            when (dependency) {
                                is Function0<*> -> dependency() as io.primer.android.payments.core.helpers.CheckoutErrorHandler
                                is Lazy<*> -> dependency.value as io.primer.android.payments.core.helpers.CheckoutErrorHandler
                                else -> throw IllegalStateException("Unregistered type ${io.primer.android.payments.core.helpers.CheckoutErrorHandler::class} for a key $key")
                            }
                        }
                    } catch (expected: Exception) {
                        chainErrors.add(expected.message)
                        null
                    }
                }
                    ?: throw IllegalStateException(
                        "Unable to resolve type $key with dependency chain: ${
                            chainErrors.filterNotNull().joinToString(" -> ")
                        }"
                    )
            },
            container.sdk().let { sdkServiceContainer ->
                val key = io.primer.android.errors.domain.BaseErrorResolver::class.java.name
                // BaseErrorResolver is the last constructor argument and is resolved only after
                // the four handlers above succeeded, since any earlier throw leaves invoke before
                // reaching here.
                val chainErrors = mutableSetOf<String?>()
                (sdkServiceContainer as SessionCache).cache.values.firstNotNullOfOrNull { container ->
                    try {
                        (container as MapHolder).map.get(
                            BindingKey(
                                key,
                                io.primer.android.errors.domain.BaseErrorResolver::class
                            )
                        ).let { dependency ->
                            when (dependency) {
                                is Function0<*> -> dependency() as io.primer.android.errors.domain.BaseErrorResolver
                                is Lazy<*> -> dependency.value as io.primer.android.errors.domain.BaseErrorResolver
                                else -> throw IllegalStateException("Unregistered type ${io.primer.android.errors.domain.BaseErrorResolver::class} for a key $key")
                            }
                        }
                    } catch (expected: Exception) {
                        // Example: the cache holds A then B, A lacks the key and B holds a Lazy.
                        // A's message is stored and null returned, then B's Lazy value is returned
                        // and the stored message is dropped. If B also lacked the key, the throw
                        // would read "Unable to resolve type <name> with dependency chain:
                        // Unregistered type … for a key <name>".
                        chainErrors.add(expected.message)
                        null
                    }
                }
                    ?: throw IllegalStateException(
                        "Unable to resolve type $key with dependency chain: ${
                            chainErrors.filterNotNull().joinToString(" -> ")
                        }"
                    )
            }
        )
    }
}

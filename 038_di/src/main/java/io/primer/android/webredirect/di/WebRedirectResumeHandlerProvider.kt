/*
 * Builds a WebRedirectResumeHandler on each call by collecting its seven collaborators from
 * dependency containers. The client token parser is taken from this module's container alone. The
 * six SDK-side dependencies are each found by walking the containers that RegistryIterators yields
 * for container.sdk() and stopping at the first one that resolves the type. Every lookup goes
 * through resolveRegistered, which reads MapHolder.map under a BindingKey built from the class
 * name and type.
 */
package io.primer.android.webredirect.di

import io.primer.android.clientToken.core.token.domain.repository.ClientTokenRepository
import io.primer.android.clientToken.core.validation.domain.repository.ValidateClientTokenRepository
import io.primer.android.configuration.domain.repository.ConfigurationRepository
import io.primer.android.internal.BindingKey
import io.primer.android.internal.MapHolder
import io.primer.android.internal.RegistryIterators
import io.primer.android.payments.core.helpers.CheckoutAdditionalInfoHandler
import io.primer.android.payments.core.tokenization.domain.repository.TokenizedPaymentMethodRepository
import io.primer.android.webRedirectShared.implementation.deeplink.domain.repository.RedirectDeeplinkRepository
import io.primer.android.webredirect.implementation.payment.resume.clientToken.data.WebRedirectPaymentMethodClientTokenParser
import io.primer.android.webredirect.implementation.payment.resume.handler.WebRedirectResumeHandler

/**
 * Usable anywhere a () -> WebRedirectResumeHandler is expected. Nothing is cached between calls,
 * so each invoke repeats every lookup, and factory registrations produce fresh instances each
 * time.
 */
internal class WebRedirectResumeHandlerProvider(
    private val container: WebRedirectContainer
) : () -> WebRedirectResumeHandler {
    override fun invoke(): WebRedirectResumeHandler {
        // This lookup has no fallback. A missing parser registration throws from resolveRegistered
        // at once, before any SDK dependency is tried.
        val parser = container.resolveRegistered<WebRedirectPaymentMethodClientTokenParser>()
        // Each SDK dependency is taken from the first container able to resolve it.
        val tokenizedPaymentMethodRepository = container.sdk().let {
            // mutableSetOf keeps insertion order and drops repeated messages, so identical
            // failures from several containers appear only once in the final error. Null messages
            // are kept here and filtered out when the error text is built.
            val errorChain = mutableSetOf<String?>()
            var cause: TokenizedPaymentMethodRepository? = null
            for (value in RegistryIterators.iterate(it)) {
                try {
                    // Any Exception from a container counts as "not here" and moves on to the next
                    // one. This includes the error() for an unregistered key and a
                    // ClassCastException from a mismatched registration.
                    cause = value.resolveRegistered<TokenizedPaymentMethodRepository>()
                    // Stopping at the first success means later containers are never queried, so
                    // the earliest container in the iteration wins when several can supply the
                    // type.
                    break
                } catch (expected: Exception) {
                    errorChain.add(expected.message)
                }
            }
            // Throws IllegalStateException only when no container resolved the type. For example,
            // two containers failing with messages A and B give "Unable to resolve type ... with
            // dependency chain: A -> B". The chain is empty if the iteration yielded nothing.
            checkNotNull(cause) {
                "Unable to resolve type ${TokenizedPaymentMethodRepository::class.java.name} with dependency chain: ${errorChain.filterNotNull().joinToString(
                    " -> "
                )}"
            }
        }
        // Same first-match search, applied to ConfigurationRepository. Because the resolutions run
        // in sequence, a failure above means this and the later lookups never run.
        val configurationRepository = container.sdk().let {
            val errorChain = mutableSetOf<String?>()
            var cause: ConfigurationRepository? = null
            for (value in RegistryIterators.iterate(it)) {
                try {
                    cause = value.resolveRegistered<ConfigurationRepository>()
                    break
                } catch (expected: Exception) {
                    errorChain.add(expected.message)
                }
            }
            checkNotNull(cause) {
                "Unable to resolve type ${ConfigurationRepository::class.java.name} with dependency chain: ${errorChain.filterNotNull().joinToString(
                    " -> "
                )}"
            }
        }
        // Same search for RedirectDeeplinkRepository, with its own error chain, so messages from
        // earlier lookups never leak into this one.
        val redirectDeeplinkRepository = container.sdk().let {
            val errorChain = mutableSetOf<String?>()
            var cause: RedirectDeeplinkRepository? = null
            for (value in RegistryIterators.iterate(it)) {
                try {
                    cause = value.resolveRegistered<RedirectDeeplinkRepository>()
                    break
                } catch (expected: Exception) {
                    errorChain.add(expected.message)
                }
            }
            checkNotNull(cause) {
                "Unable to resolve type ${RedirectDeeplinkRepository::class.java.name} with dependency chain: ${errorChain.filterNotNull().joinToString(
                    " -> "
                )}"
            }
        }
        val validateClientTokenRepository = container.sdk().let {
            val errorChain = mutableSetOf<String?>()
            var cause: ValidateClientTokenRepository? = null
            for (value in RegistryIterators.iterate(it)) {
                try {
                    cause = value.resolveRegistered<ValidateClientTokenRepository>()
                    break
                } catch (expected: Exception) {
                    errorChain.add(expected.message)
                }
            }
            checkNotNull(cause) {
                "Unable to resolve type ${ValidateClientTokenRepository::class.java.name} with dependency chain: ${errorChain.filterNotNull().joinToString(
                    " -> "
                )}"
            }
        }
        val clientTokenRepository = container.sdk().let {
            val errorChain = mutableSetOf<String?>()
            var cause: ClientTokenRepository? = null
            for (value in RegistryIterators.iterate(it)) {
                try {
                    cause = value.resolveRegistered<ClientTokenRepository>()
                    break
                } catch (expected: Exception) {
                    errorChain.add(expected.message)
                }
            }
            checkNotNull(cause) {
                "Unable to resolve type ${ClientTokenRepository::class.java.name} with dependency chain: ${errorChain.filterNotNull().joinToString(
                    " -> "
                )}"
            }
        }
        val checkoutAdditionalInfoHandler = container.sdk().let {
            val errorChain = mutableSetOf<String?>()
            var cause: CheckoutAdditionalInfoHandler? = null
            for (value in RegistryIterators.iterate(it)) {
                try {
                    cause = value.resolveRegistered<CheckoutAdditionalInfoHandler>()
                    break
                } catch (expected: Exception) {
                    errorChain.add(expected.message)
                }
            }
            checkNotNull(cause) {
                "Unable to resolve type ${CheckoutAdditionalInfoHandler::class.java.name} with dependency chain: ${errorChain.filterNotNull().joinToString(
                    " -> "
                )}"
            }
        }
        // Arguments are positional, so their order has to match the handler constructor's
        // parameter order.
        return WebRedirectResumeHandler(
            parser,
            tokenizedPaymentMethodRepository,
            configurationRepository,
            redirectDeeplinkRepository,
            validateClientTokenRepository,
            clientTokenRepository,
            checkoutAdditionalInfoHandler
        )
    }
}

// Looks the type up by its class name; a registration is either a factory or a lazy value.
private inline fun <reified T : Any> MapHolder.resolveRegistered(): T {
    // The key pairs the fully qualified Java name with the KClass, so a registration is found only
    // under the exact requested type, not under a supertype.
    val name = T::class.java.name
    // An absent key yields null and falls to the else branch. Because T is reified, the casts are
    // checked at run time, and a stored value of another type throws ClassCastException instead of
    // being returned.
    return when (val dependency = map[BindingKey(name, T::class)]) {
        is Function0<*> -> dependency.invoke() as T
        is Lazy<*> -> dependency.value as T
        else -> error("Unregistered type ${T::class} for a key $name")
    }
}

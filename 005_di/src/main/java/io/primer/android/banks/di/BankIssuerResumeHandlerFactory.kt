/*
 * Assembles a BankIssuerResumeHandler each time the factory is invoked as a function. It reads the
 * parser binding directly from the local container's map, then resolves six more dependencies one
 * after another by walking the containers yielded for container.sdk() and keeping the first
 * binding that casts. A binding stored as a Function0 is called on every lookup, while a Lazy has
 * its value read. Lookups run in declaration order, so the first one that fails throws and the
 * later ones are never attempted. The resolved values are passed by position to the handler's
 * constructor.
 */
package io.primer.android.banks.di

import io.primer.android.banks.implementation.payment.resume.clientToken.data.BankIssuerPaymentMethodClientTokenParser
import io.primer.android.banks.implementation.payment.resume.handler.BankIssuerResumeHandler
import io.primer.android.clientToken.core.token.domain.repository.ClientTokenRepository
import io.primer.android.clientToken.core.validation.domain.repository.ValidateClientTokenRepository
import io.primer.android.configuration.domain.repository.ConfigurationRepository
import io.primer.android.internal.BindingKey
import io.primer.android.internal.RegistryIterators
import io.primer.android.payments.core.helpers.CheckoutAdditionalInfoHandler
import io.primer.android.payments.core.tokenization.domain.repository.TokenizedPaymentMethodRepository
import io.primer.android.webRedirectShared.implementation.deeplink.domain.repository.RedirectDeeplinkRepository
import kotlin.jvm.functions.Function0

/**
 * Builds a [BankIssuerResumeHandler]. The client token parser comes from this container, every other
 * dependency from the first SDK container that provides it; failures are collected into the error message.
 */
@Suppress("UNCHECKED_CAST", "LongMethod")
internal class BankIssuerResumeHandlerFactory(private val container: BankIssuerContainer) :
    () -> BankIssuerResumeHandler {

    /**
     * Builds a new handler on each call. Function0 bindings are called again and Lazy bindings are
     * read again, so whether the dependencies are shared between handlers depends on how each one
     * was registered.
     */
    override fun invoke(): BankIssuerResumeHandler {
        val bankIssuerPaymentMethodClientTokenParser: BankIssuerPaymentMethodClientTokenParser =
            run {
                // The map key pairs the class object with its fully qualified Java name, so a
                // binding only matches if it was registered under both the same name and the same
                // KClass.
                val cls = BankIssuerPaymentMethodClientTokenParser::class
                val key = BankIssuerPaymentMethodClientTokenParser::class.java.name
                // Only this container is consulted, with no try/catch. A missing entry, or one
                // that is neither Function0 nor Lazy, throws IllegalStateException straight out of
                // invoke. A cast failure also escapes, before any other dependency is looked up.
                when (val r = container.map[BindingKey(key, cls)]) {
                    is Function0<*> -> r() as BankIssuerPaymentMethodClientTokenParser
                    is Lazy<*> -> r.value as BankIssuerPaymentMethodClientTokenParser
                    else -> throw IllegalStateException(
                        "Unregistered type $cls for a key " +
                            key
                    )
                }
            }
        // Unlike the parser, this lookup searches a chain of containers and records each failure
        // instead of stopping at the first one.
        val tokenizedPaymentMethodRepository: TokenizedPaymentMethodRepository =
            run {
                val cls = TokenizedPaymentMethodRepository::class
                val key = TokenizedPaymentMethodRepository::class.java.name
                // A set of messages, so identical failures from different containers are kept
                // once. For example, if two containers both lack the binding, each produces the
                // same "Unregistered type … for a key …" text and the final error shows it once.
                val errorChain = mutableSetOf<String?>()
                var result: TokenizedPaymentMethodRepository? = null
                // Containers are tried in the order RegistryIterators yields them for
                // container.sdk(). The first one that gives a castable instance wins, even if
                // later containers also bind this type.
                for (dependencyContainer in RegistryIterators.iterate(container.sdk())) {
                    try {
                        // Any exception here is caught below, including one thrown while a
                        // Function0 builds the instance or while a Lazy initialises. A bad cast,
                        // or a null cast to the non-null type, is caught the same way.
                        result = when (val r = dependencyContainer.map[BindingKey(key, cls)]) {
                            is Function0<*> -> r() as TokenizedPaymentMethodRepository

                            is Lazy<*> -> r.value as TokenizedPaymentMethodRepository

                            else -> throw IllegalStateException(
                                "Unregistered type $cls for a key " +
                                    key
                            )
                        }
                        // Leaves the loop once a value is assigned, so later containers are
                        // neither queried nor made to run their providers.
                        break
                    } catch (e: Exception) {
                        // The failure is recorded and the loop moves on to the next container.
                        // Exceptions whose message is null are added as null and dropped later by
                        // filterNotNull.
                        errorChain.add(e.message)
                    }
                }
                // A null result means no container produced an instance. This includes the case
                // where the iterator yields no containers, where errorChain is empty and the
                // message ends with an empty chain.
                if (result == null) {
                    // error() throws IllegalStateException, aborting the whole invoke. For two
                    // distinct failures A then B, the message ends "A -> B", in the order the set
                    // first saw them.
                    error(
                        "Unable to resolve type ${cls.java.name} with dependency chain: " +
                            errorChain
                                .filterNotNull()
                                .joinToString(" -> ")
                    )
                } else {
                    // Smart-cast to the non-null type, which the run block returns as the declared
                    // value.
                    result
                }
            }
        // Same chain search as above, keyed by ConfigurationRepository. It runs only if the
        // previous lookup succeeded.
        val configurationRepository: ConfigurationRepository = run {
            val cls = ConfigurationRepository::class
            val key = ConfigurationRepository::class.java.name
            val errorChain = mutableSetOf<String?>()
            var result: ConfigurationRepository? = null
            for (dependencyContainer in RegistryIterators.iterate(container.sdk())) {
                try {
                    result = when (val r = dependencyContainer.map[BindingKey(key, cls)]) {
                        is Function0<*> -> r() as ConfigurationRepository

                        is Lazy<*> -> r.value as ConfigurationRepository

                        else -> throw IllegalStateException(
                            "Unregistered type $cls for a key " +
                                key
                        )
                    }
                    break
                } catch (e: Exception) {
                    errorChain.add(e.message)
                }
            }
            if (result == null) {
                error(
                    "Unable to resolve type ${cls.java.name} with dependency chain: " +
                        errorChain
                            .filterNotNull()
                            .joinToString(" -> ")
                )
            } else {
                result
            }
        }
        // Same chain search, keyed by RedirectDeeplinkRepository. Its own errorChain starts empty,
        // so messages from earlier lookups never appear in this one's error.
        val redirectDeeplinkRepository: RedirectDeeplinkRepository = run {
            val cls = RedirectDeeplinkRepository::class
            val key = RedirectDeeplinkRepository::class.java.name
            val errorChain = mutableSetOf<String?>()
            var result: RedirectDeeplinkRepository? = null
            for (dependencyContainer in RegistryIterators.iterate(container.sdk())) {
                try {
                    result = when (val r = dependencyContainer.map[BindingKey(key, cls)]) {
                        is Function0<*> -> r() as RedirectDeeplinkRepository

                        is Lazy<*> -> r.value as RedirectDeeplinkRepository

                        else -> throw IllegalStateException(
                            "Unregistered type $cls for a key " +
                                key
                        )
                    }
                    break
                } catch (e: Exception) {
                    errorChain.add(e.message)
                }
            }
            if (result == null) {
                error(
                    "Unable to resolve type ${cls.java.name} with dependency chain: " +
                        errorChain
                            .filterNotNull()
                            .joinToString(" -> ")
                )
            } else {
                result
            }
        }
        // Same chain search, keyed by ValidateClientTokenRepository. Each lookup restarts the
        // iteration from container.sdk(), so each type can come from a different container.
        val validateClientTokenRepository: ValidateClientTokenRepository =
            run {
                val cls = ValidateClientTokenRepository::class
                val key = ValidateClientTokenRepository::class.java.name
                val errorChain = mutableSetOf<String?>()
                var result: ValidateClientTokenRepository? = null
                for (dependencyContainer in RegistryIterators.iterate(container.sdk())) {
                    try {
                        result = when (val r = dependencyContainer.map[BindingKey(key, cls)]) {
                            is Function0<*> -> r() as ValidateClientTokenRepository

                            is Lazy<*> -> r.value as ValidateClientTokenRepository

                            else -> throw IllegalStateException(
                                "Unregistered type $cls for a key " +
                                    key
                            )
                        }
                        break
                    } catch (e: Exception) {
                        errorChain.add(e.message)
                    }
                }
                if (result == null) {
                    error(
                        "Unable to resolve type ${cls.java.name} with dependency chain: " +
                            errorChain
                                .filterNotNull()
                                .joinToString(" -> ")
                    )
                } else {
                    result
                }
            }
        // Same chain search, keyed by ClientTokenRepository. Its first-match rule means a binding
        // in an earlier container hides any in later ones.
        val clientTokenRepository: ClientTokenRepository = run {
            val cls = ClientTokenRepository::class
            val key = ClientTokenRepository::class.java.name
            val errorChain = mutableSetOf<String?>()
            var result: ClientTokenRepository? = null
            for (dependencyContainer in RegistryIterators.iterate(container.sdk())) {
                try {
                    result = when (val r = dependencyContainer.map[BindingKey(key, cls)]) {
                        is Function0<*> -> r() as ClientTokenRepository

                        is Lazy<*> -> r.value as ClientTokenRepository

                        else -> throw IllegalStateException(
                            "Unregistered type $cls for a key " +
                                key
                        )
                    }
                    break
                } catch (e: Exception) {
                    errorChain.add(e.message)
                }
            }
            if (result == null) {
                error(
                    "Unable to resolve type ${cls.java.name} with dependency chain: " +
                        errorChain
                            .filterNotNull()
                            .joinToString(" -> ")
                )
            } else {
                result
            }
        }
        // Last chain search, keyed by CheckoutAdditionalInfoHandler. A failure here discards the
        // six values already resolved, although any providers that ran to create them have already
        // run.
        val additionalInfoHandler: CheckoutAdditionalInfoHandler = run {
            val cls = CheckoutAdditionalInfoHandler::class
            val key = CheckoutAdditionalInfoHandler::class.java.name
            val errorChain = mutableSetOf<String?>()
            var result: CheckoutAdditionalInfoHandler? = null
            for (dependencyContainer in RegistryIterators.iterate(container.sdk())) {
                try {
                    result = when (val r = dependencyContainer.map[BindingKey(key, cls)]) {
                        is Function0<*> -> r() as CheckoutAdditionalInfoHandler

                        is Lazy<*> -> r.value as CheckoutAdditionalInfoHandler

                        else -> throw IllegalStateException(
                            "Unregistered type $cls for a key " +
                                key
                        )
                    }
                    break
                } catch (e: Exception) {
                    errorChain.add(e.message)
                }
            }
            if (result == null) {
                error(
                    "Unable to resolve type ${cls.java.name} with dependency chain: " +
                        errorChain
                            .filterNotNull()
                            .joinToString(" -> ")
                )
            } else {
                result
            }
        }

        // Arguments are positional, so their order must match the BankIssuerResumeHandler
        // constructor. This matters most for parameters whose types might be assignable to one
        // another.
        return BankIssuerResumeHandler(
            bankIssuerPaymentMethodClientTokenParser,
            tokenizedPaymentMethodRepository,
            configurationRepository,
            redirectDeeplinkRepository,
            validateClientTokenRepository,
            clientTokenRepository,
            additionalInfoHandler
        )
    }
}

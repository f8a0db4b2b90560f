/*
 * Builds a DependencyContainer5 by looking up sixteen dependencies by type in a CheckoutService
 * and passing them to its constructor in a fixed order. Fifteen of them are searched for across
 * the service's list of registries, and the first registry whose binding yields an instance is
 * used. The IPay88ValidationRulesResolver is read only from the service's own map. A binding may
 * be a zero-argument function, which is called on each resolution, or a Lazy, whose value is read.
 * Every call to resolveComponents or invoke repeats the whole lookup, and the first dependency
 * that cannot be found aborts the build with an IllegalStateException before later ones are looked
 * up.
 */
package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

class DependencyGraphResolver(
    @JvmField val container: CheckoutService
) : () -> DependencyContainer5 {

    /**
     * Declares one local lookup lambda per dependency and then calls each of them once while
     * building the result. Nothing is cached between calls, so function bindings run again every
     * time while Lazy bindings return their stored value.
     */
    fun resolveComponents(): DependencyContainer5 {
        // Each dependency is taken from the first registry that provides it; failures are collected for the error message.
        lateinit var ipay88DeeplinkRepositoryResolver: () -> IPay88DeeplinkRepository
        // The lambda is assigned right after its lateinit declaration, so it is initialized before
        // the calls at the end of the method; reading it before this assignment would throw
        // UninitializedPropertyAccessException.
        ipay88DeeplinkRepositoryResolver = {
            var ipay88DeeplinkRepository: IPay88DeeplinkRepository? = null
            val errors = mutableListOf<String?>()
            for (registry in container.dependencyContainers) {
                // The assignment only takes place when the try block completes. A caught failure
                // reaches continue first, so the variable keeps the null it started with.
                ipay88DeeplinkRepository = try {
                    // The key pairs the Java class name with the KClass. A missing key yields
                    // null, which falls to the else branch and throws. A value of the wrong type
                    // fails the cast. In both cases the exception is caught below and the search
                    // moves to the next registry.
                    when (val dependency = registry.map[BindingKey(IPay88DeeplinkRepository::class.java.name, IPay88DeeplinkRepository::class)]) {
                        is Function0<*> -> dependency.invoke() as IPay88DeeplinkRepository
                        is Lazy<*> -> dependency.value as IPay88DeeplinkRepository
                        else -> throw IllegalStateException("Unregistered type ${IPay88DeeplinkRepository::class}")
                    }
                } catch (e: Exception) {
                    // The message may be null. Such entries are dropped by filterNotNull when the
                    // final error text is built, so an exception without a message leaves no trace
                    // in the chain.
                    errors.add(e.message)
                    continue
                }
                // Reached only after a successful lookup, so later registries are never consulted.
                // With registries A and B both binding this type, A's instance is returned and B's
                // factory is never called.
                break
            }
            ipay88DeeplinkRepository ?: throw IllegalStateException(
                "Unable to resolve type ${IPay88DeeplinkRepository::class.java.name} with dependency chain: ${errors.filterNotNull().joinToString(" -> ")}"
            )
        }

        // Resolved directly from the container's own registrations.
        lateinit var ipay88ValidationRulesResolverResolver: () -> IPay88ValidationRulesResolver
        // There is no try/catch and no fallback here. A missing or mistyped binding throws
        // straight out of resolveComponents with the bare "Unregistered type" message instead of
        // the chained form the other lookups produce.
        ipay88ValidationRulesResolverResolver = {
            when (val dependency = container.map[BindingKey(IPay88ValidationRulesResolver::class.java.name, IPay88ValidationRulesResolver::class)]) {
                is Function0<*> -> dependency.invoke() as IPay88ValidationRulesResolver
                is Lazy<*> -> dependency.value as IPay88ValidationRulesResolver
                else -> throw IllegalStateException("Unregistered type ${IPay88ValidationRulesResolver::class}")
            }
        }

        lateinit var configurationRepositoryResolver: () -> ConfigurationRepository
        // Worked case: there are two registries, the first has no ConfigurationRepository binding,
        // and the second binds a Lazy. The first lookup throws and records one message. The second
        // returns the Lazy's value, the loop breaks, and the recorded message is discarded.
        configurationRepositoryResolver = {
            var configurationRepository: ConfigurationRepository? = null
            val errors = mutableListOf<String?>()
            for (registry in container.dependencyContainers) {
                configurationRepository = try {
                    // A function binding that returns null fails the cast to the non-null type.
                    // That exception is caught like any other, so the null counts as a miss and
                    // the next registry is tried.
                    when (val dependency = registry.map[BindingKey(ConfigurationRepository::class.java.name, ConfigurationRepository::class)]) {
                        is Function0<*> -> dependency.invoke() as ConfigurationRepository
                        is Lazy<*> -> dependency.value as ConfigurationRepository
                        else -> throw IllegalStateException("Unregistered type ${ConfigurationRepository::class}")
                    }
                } catch (e: Exception) {
                    errors.add(e.message)
                    continue
                }
                break
            }
            configurationRepository ?: throw IllegalStateException(
                "Unable to resolve type ${ConfigurationRepository::class.java.name} with dependency chain: ${errors.filterNotNull().joinToString(" -> ")}"
            )
        }

        lateinit var validateTokenRepositoryResolver: () -> ValidateTokenRepository
        // If container.dependencyContainers is empty, the loop body never runs. The variable stays
        // null, and the throw below fires with nothing after "dependency chain: ".
        validateTokenRepositoryResolver = {
            var validateTokenRepository: ValidateTokenRepository? = null
            val errors = mutableListOf<String?>()
            for (registry in container.dependencyContainers) {
                validateTokenRepository = try {
                    when (val dependency = registry.map[BindingKey(ValidateTokenRepository::class.java.name, ValidateTokenRepository::class)]) {
                        is Function0<*> -> dependency.invoke() as ValidateTokenRepository
                        is Lazy<*> -> dependency.value as ValidateTokenRepository
                        else -> throw IllegalStateException("Unregistered type ${ValidateTokenRepository::class}")
                    }
                } catch (e: Exception) {
                    errors.add(e.message)
                    continue
                }
                break
            }
            validateTokenRepository ?: throw IllegalStateException(
                "Unable to resolve type ${ValidateTokenRepository::class.java.name} with dependency chain: ${errors.filterNotNull().joinToString(" -> ")}"
            )
        }

        lateinit var clientTokenRepositoryResolver: () -> ClientTokenRepository
        // A function binding is invoked on every run of this lambda, so each resolveComponents
        // call may receive a fresh ClientTokenRepository. A Lazy binding gives back the same value
        // each time.
        clientTokenRepositoryResolver = {
            var clientTokenRepository: ClientTokenRepository? = null
            val errors = mutableListOf<String?>()
            for (registry in container.dependencyContainers) {
                // Exceptions thrown inside a factory are caught too. A constructor that fails in
                // one registry therefore lets the search continue in the next one, and its message
                // joins the chain.
                clientTokenRepository = try {
                    when (val dependency = registry.map[BindingKey(ClientTokenRepository::class.java.name, ClientTokenRepository::class)]) {
                        is Function0<*> -> dependency.invoke() as ClientTokenRepository
                        is Lazy<*> -> dependency.value as ClientTokenRepository
                        else -> throw IllegalStateException("Unregistered type ${ClientTokenRepository::class}")
                    }
                } catch (e: Exception) {
                    errors.add(e.message)
                    continue
                }
                break
            }
            clientTokenRepository ?: throw IllegalStateException(
                "Unable to resolve type ${ClientTokenRepository::class.java.name} with dependency chain: ${errors.filterNotNull().joinToString(" -> ")}"
            )
        }

        lateinit var paymentMethodRepositoryResolver: () -> PaymentMethodRepository
        // If all of, say, three registries fail, the thrown message lists their three messages in
        // registry order, separated by " -> ", after the type's Java class name.
        paymentMethodRepositoryResolver = {
            var paymentMethodRepository: PaymentMethodRepository? = null
            val errors = mutableListOf<String?>()
            for (registry in container.dependencyContainers) {
                paymentMethodRepository = try {
                    when (val dependency = registry.map[BindingKey(PaymentMethodRepository::class.java.name, PaymentMethodRepository::class)]) {
                        is Function0<*> -> dependency.invoke() as PaymentMethodRepository
                        is Lazy<*> -> dependency.value as PaymentMethodRepository
                        else -> throw IllegalStateException("Unregistered type ${PaymentMethodRepository::class}")
                    }
                } catch (e: Exception) {
                    errors.add(e.message)
                    continue
                }
                break
            }
            paymentMethodRepository ?: throw IllegalStateException(
                "Unable to resolve type ${PaymentMethodRepository::class.java.name} with dependency chain: ${errors.filterNotNull().joinToString(" -> ")}"
            )
        }

        lateinit var paymentResultRepositoryResolver: () -> PaymentResultRepository
        paymentResultRepositoryResolver = {
            var paymentResultRepository: PaymentResultRepository? = null
            val errors = mutableListOf<String?>()
            for (registry in container.dependencyContainers) {
                paymentResultRepository = try {
                    // The cast checks the instance against PaymentResultRepository. A binding
                    // stored under this key but holding another type is reported through the
                    // caught ClassCastException's message, not through the "Unregistered type"
                    // text.
                    when (val dependency = registry.map[BindingKey(PaymentResultRepository::class.java.name, PaymentResultRepository::class)]) {
                        is Function0<*> -> dependency.invoke() as PaymentResultRepository
                        is Lazy<*> -> dependency.value as PaymentResultRepository
                        else -> throw IllegalStateException("Unregistered type ${PaymentResultRepository::class}")
                    }
                } catch (e: Exception) {
                    errors.add(e.message)
                    continue
                }
                break
            }
            paymentResultRepository ?: throw IllegalStateException(
                "Unable to resolve type ${PaymentResultRepository::class.java.name} with dependency chain: ${errors.filterNotNull().joinToString(" -> ")}"
            )
        }

        lateinit var analyticsRepositoryResolver: () -> AnalyticsRepository
        analyticsRepositoryResolver = {
            var analyticsRepository: AnalyticsRepository? = null
            val errors = mutableListOf<String?>()
            for (registry in container.dependencyContainers) {
                // Only exceptions stop at this catch. An Error thrown by a factory, such as
                // StackOverflowError, is not recorded and ends the whole resolution at once.
                analyticsRepository = try {
                    when (val dependency = registry.map[BindingKey(AnalyticsRepository::class.java.name, AnalyticsRepository::class)]) {
                        is Function0<*> -> dependency.invoke() as AnalyticsRepository
                        is Lazy<*> -> dependency.value as AnalyticsRepository
                        else -> throw IllegalStateException("Unregistered type ${AnalyticsRepository::class}")
                    }
                } catch (e: Exception) {
                    errors.add(e.message)
                    continue
                }
                break
            }
            analyticsRepository ?: throw IllegalStateException(
                "Unable to resolve type ${AnalyticsRepository::class.java.name} with dependency chain: ${errors.filterNotNull().joinToString(" -> ")}"
            )
        }

        lateinit var baseErrorEventResolverResolver: () -> BaseErrorEventResolver
        baseErrorEventResolverResolver = {
            var baseErrorEventResolver: BaseErrorEventResolver? = null
            val errors = mutableListOf<String?>()
            for (registry in container.dependencyContainers) {
                baseErrorEventResolver = try {
                    when (val dependency = registry.map[BindingKey(BaseErrorEventResolver::class.java.name, BaseErrorEventResolver::class)]) {
                        is Function0<*> -> dependency.invoke() as BaseErrorEventResolver
                        is Lazy<*> -> dependency.value as BaseErrorEventResolver
                        else -> throw IllegalStateException("Unregistered type ${BaseErrorEventResolver::class}")
                    }
                } catch (e: Exception) {
                    errors.add(e.message)
                    continue
                }
                break
            }
            baseErrorEventResolver ?: throw IllegalStateException(
                "Unable to resolve type ${BaseErrorEventResolver::class.java.name} with dependency chain: ${errors.filterNotNull().joinToString(" -> ")}"
            )
        }

        lateinit var stripeAchPostPaymentCreationEventResolverResolver: () -> StripeAchPostPaymentCreationEventResolver
        stripeAchPostPaymentCreationEventResolverResolver = {
            var stripeAchPostPaymentCreationEventResolver: StripeAchPostPaymentCreationEventResolver? = null
            val errors = mutableListOf<String?>()
            for (registry in container.dependencyContainers) {
                stripeAchPostPaymentCreationEventResolver = try {
                    // The key is built from the same class both times. A registry that bound this
                    // type under a different name string will not match, and the lookup falls
                    // through to the else branch.
                    when (val dependency = registry.map[BindingKey(StripeAchPostPaymentCreationEventResolver::class.java.name, StripeAchPostPaymentCreationEventResolver::class)]) {
                        is Function0<*> -> dependency.invoke() as StripeAchPostPaymentCreationEventResolver
                        is Lazy<*> -> dependency.value as StripeAchPostPaymentCreationEventResolver
                        else -> throw IllegalStateException("Unregistered type ${StripeAchPostPaymentCreationEventResolver::class}")
                    }
                } catch (e: Exception) {
                    errors.add(e.message)
                    continue
                }
                break
            }
            stripeAchPostPaymentCreationEventResolver ?: throw IllegalStateException(
                "Unable to resolve type ${StripeAchPostPaymentCreationEventResolver::class.java.name} with dependency chain: ${errors.filterNotNull().joinToString(" -> ")}"
            )
        }

        lateinit var eventDispatcherResolver: () -> EventDispatcher
        eventDispatcherResolver = {
            var eventDispatcher: EventDispatcher? = null
            val errors = mutableListOf<String?>()
            for (registry in container.dependencyContainers) {
                eventDispatcher = try {
                    // Reading a Lazy's value runs its initializer on first access. If that
                    // initializer throws, the exception is caught here and the next registry is
                    // tried.
                    when (val dependency = registry.map[BindingKey(EventDispatcher::class.java.name, EventDispatcher::class)]) {
                        is Function0<*> -> dependency.invoke() as EventDispatcher
                        is Lazy<*> -> dependency.value as EventDispatcher
                        else -> throw IllegalStateException("Unregistered type ${EventDispatcher::class}")
                    }
                } catch (e: Exception) {
                    errors.add(e.message)
                    continue
                }
                break
            }
            eventDispatcher ?: throw IllegalStateException(
                "Unable to resolve type ${EventDispatcher::class.java.name} with dependency chain: ${errors.filterNotNull().joinToString(" -> ")}"
            )
        }

        lateinit var logReporterResolver: () -> LogReporter
        logReporterResolver = {
            var logReporter: LogReporter? = null
            val errors = mutableListOf<String?>()
            for (registry in container.dependencyContainers) {
                logReporter = try {
                    when (val dependency = registry.map[BindingKey(LogReporter::class.java.name, LogReporter::class)]) {
                        is Function0<*> -> dependency.invoke() as LogReporter
                        is Lazy<*> -> dependency.value as LogReporter
                        else -> throw IllegalStateException("Unregistered type ${LogReporter::class}")
                    }
                } catch (e: Exception) {
                    errors.add(e.message)
                    continue
                }
                break
            }
            logReporter ?: throw IllegalStateException(
                "Unable to resolve type ${LogReporter::class.java.name} with dependency chain: ${errors.filterNotNull().joinToString(" -> ")}"
            )
        }

        lateinit var primerConfigResolver: () -> PrimerConfig
        // PrimerConfig comes from the settings package and not from this one. It is still searched
        // with the same first-match loop as every other type here.
        primerConfigResolver = {
            var primerConfig: PrimerConfig? = null
            val errors = mutableListOf<String?>()
            for (registry in container.dependencyContainers) {
                primerConfig = try {
                    when (val dependency = registry.map[BindingKey(PrimerConfig::class.java.name, PrimerConfig::class)]) {
                        is Function0<*> -> dependency.invoke() as PrimerConfig
                        is Lazy<*> -> dependency.value as PrimerConfig
                        else -> throw IllegalStateException("Unregistered type ${PrimerConfig::class}")
                    }
                } catch (e: Exception) {
                    errors.add(e.message)
                    continue
                }
                break
            }
            primerConfig ?: throw IllegalStateException(
                "Unable to resolve type ${PrimerConfig::class.java.name} with dependency chain: ${errors.filterNotNull().joinToString(" -> ")}"
            )
        }

        lateinit var paymentMethodDescriptorsRepositoryResolver: () -> PaymentMethodDescriptorsRepository
        paymentMethodDescriptorsRepositoryResolver = {
            var paymentMethodDescriptorsRepository: PaymentMethodDescriptorsRepository? = null
            val errors = mutableListOf<String?>()
            for (registry in container.dependencyContainers) {
                paymentMethodDescriptorsRepository = try {
                    // The loop follows the iteration order of container.dependencyContainers, so
                    // reordering that collection can change which registry's instance is returned
                    // when more than one binds this type.
                    when (val dependency = registry.map[BindingKey(PaymentMethodDescriptorsRepository::class.java.name, PaymentMethodDescriptorsRepository::class)]) {
                        is Function0<*> -> dependency.invoke() as PaymentMethodDescriptorsRepository
                        is Lazy<*> -> dependency.value as PaymentMethodDescriptorsRepository
                        else -> throw IllegalStateException("Unregistered type ${PaymentMethodDescriptorsRepository::class}")
                    }
                } catch (e: Exception) {
                    errors.add(e.message)
                    continue
                }
                break
            }
            paymentMethodDescriptorsRepository ?: throw IllegalStateException(
                "Unable to resolve type ${PaymentMethodDescriptorsRepository::class.java.name} with dependency chain: ${errors.filterNotNull().joinToString(" -> ")}"
            )
        }

        lateinit var formatAmountToDecimalInteractorResolver: () -> FormatAmountToDecimalInteractor
        formatAmountToDecimalInteractorResolver = {
            var formatAmountToDecimalInteractor: FormatAmountToDecimalInteractor? = null
            val errors = mutableListOf<String?>()
            for (registry in container.dependencyContainers) {
                formatAmountToDecimalInteractor = try {
                    // Even a registry that succeeds for other types may fail for this one. Each
                    // lambda keeps its own error list, so messages from different types never mix.
                    when (val dependency = registry.map[BindingKey(FormatAmountToDecimalInteractor::class.java.name, FormatAmountToDecimalInteractor::class)]) {
                        is Function0<*> -> dependency.invoke() as FormatAmountToDecimalInteractor
                        is Lazy<*> -> dependency.value as FormatAmountToDecimalInteractor
                        else -> throw IllegalStateException("Unregistered type ${FormatAmountToDecimalInteractor::class}")
                    }
                } catch (e: Exception) {
                    errors.add(e.message)
                    continue
                }
                break
            }
            formatAmountToDecimalInteractor ?: throw IllegalStateException(
                "Unable to resolve type ${FormatAmountToDecimalInteractor::class.java.name} with dependency chain: ${errors.filterNotNull().joinToString(" -> ")}"
            )
        }

        lateinit var retailOutletRepositoryResolver: () -> RetailOutletRepository
        // Like the other chained lookups, this lambda does nothing until it is called inside the
        // constructor call below.
        retailOutletRepositoryResolver = {
            var retailOutletRepository: RetailOutletRepository? = null
            val errors = mutableListOf<String?>()
            for (registry in container.dependencyContainers) {
                retailOutletRepository = try {
                    when (val dependency = registry.map[BindingKey(RetailOutletRepository::class.java.name, RetailOutletRepository::class)]) {
                        is Function0<*> -> dependency.invoke() as RetailOutletRepository
                        is Lazy<*> -> dependency.value as RetailOutletRepository
                        else -> throw IllegalStateException("Unregistered type ${RetailOutletRepository::class}")
                    }
                } catch (e: Exception) {
                    errors.add(e.message)
                    continue
                }
                break
            }
            retailOutletRepository ?: throw IllegalStateException(
                "Unable to resolve type ${RetailOutletRepository::class.java.name} with dependency chain: ${errors.filterNotNull().joinToString(" -> ")}"
            )
        }

        // Resolved before the constructor call, so a failure here stops resolution before the
        // factory of any other binding runs.
        val ipay88DeeplinkRepository = ipay88DeeplinkRepositoryResolver()
        // Runs second. If this direct lookup throws, the deeplink repository obtained above is
        // discarded and no later lookup is attempted.
        val ipay88ValidationRulesResolver = ipay88ValidationRulesResolverResolver()

        // Kotlin evaluates arguments from left to right, so the remaining lookups run in the
        // listed order and the first one that throws stops everything after it. The arguments must
        // stay in the same positional order as DependencyContainer5's constructor parameters.
        return DependencyContainer5(
            ipay88DeeplinkRepository,
            ipay88ValidationRulesResolver,
            configurationRepositoryResolver(),
            validateTokenRepositoryResolver(),
            clientTokenRepositoryResolver(),
            paymentMethodRepositoryResolver(),
            paymentResultRepositoryResolver(),
            analyticsRepositoryResolver(),
            baseErrorEventResolverResolver(),
            stripeAchPostPaymentCreationEventResolverResolver(),
            eventDispatcherResolver(),
            logReporterResolver(),
            primerConfigResolver(),
            paymentMethodDescriptorsRepositoryResolver(),
            formatAmountToDecimalInteractorResolver(),
            retailOutletRepositoryResolver()
        )
    }

    /**
     * Meets the () -> DependencyContainer5 contract, so calling the resolver as a function
     * performs a full resolution every time and returns a newly built container.
     */
    override fun invoke(): DependencyContainer5 {
        return resolveComponents()
    }

}

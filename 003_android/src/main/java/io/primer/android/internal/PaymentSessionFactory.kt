/*
 * Resolves seven collaborators from module.sdk in a fixed order and packs them into a
 * PaymentSessionDependencies. Each lookup runs the same search over the containers
 * RegistryIterators yields and keeps its own list of failure messages for its error. The first
 * type that cannot be resolved throws IllegalStateException, and the lookups after it never run.
 * The class is a Function0, so callers can hold it as a provider, and each invoke repeats the
 * whole resolution.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings

internal class PaymentSessionFactory(private val module: ThreeDsDependencyModule)
    : Function0<PaymentSessionDependencies> {

    // Each dependency is taken from the first container that provides it; failures are recorded in its chain.
    fun createPaymentSessionDependencies(): PaymentSessionDependencies {
        // module.sdk is read afresh for every lookup and each lookup builds its own iterator, so
        // one search never resumes where an earlier one stopped.
        val primerSettingsSdkContainer = module.sdk
        val primerSettingsName = PrimerSettings::class.java.name
        // The chain belongs to this type alone: it is created with the type's name and a fixed
        // label, and only failures met while searching for PrimerSettings are added to it.
        val primerSettingsDependencyChain = CollectionFactory.create(primerSettingsName, "getName(...)")
        val primerSettingsIterator = RegistryIterators.iterate(primerSettingsSdkContainer)
        var primerSettings: PrimerSettings? = null
        // With no containers the loop body never runs, primerSettings stays null and the check
        // below throws.
        while (primerSettingsIterator.hasNext()) {
            val container = primerSettingsIterator.next()
            // The try wraps the whole lookup, so the error() for an absent key, an exception from
            // a registered factory and a failed cast are all caught alike and turned into null,
            // letting the next container be tried.
            primerSettings = try {
                // A Function0 binding is called on every lookup and may hand back a new object
                // each time, while a Lazy binding returns the value it computed on first access.
                when (val registered = container.map[BindingKey(primerSettingsName, PrimerSettings::class)]) {
                    is Function0<*> -> registered.invoke() as PrimerSettings
                    is Lazy<*> -> registered.value as PrimerSettings
                    else -> error("Unregistered type ${PrimerSettings::class}")
                }
            } catch (e: Exception) {
                // e.message can be null; such entries stay in the chain and are removed only by
                // filterNotNull when the message is built.
                primerSettingsDependencyChain.add(e.message)
                null
            }
            // Stopping at the first non-null result means that when two containers bind
            // PrimerSettings, the one the iterator yields first is used and the other is never
            // read.
            if (primerSettings != null) break
        }
        // After this throwing check the compiler smart-casts primerSettings to non-null, which
        // lets it be passed to the constructor at the end without !!.
        if (primerSettings == null) {
            throw IllegalStateException("Unable to resolve type ${PrimerSettings::class.java.name} with dependency chain: ${primerSettingsDependencyChain.filterNotNull().joinToString(" -> ")}")
        }

        // The variable named checkout holds a LocalConfigurationDataSource; the search is the same
        // as above, with only the key and the cast changed.
        val checkoutSdkContainer = module.sdk
        val checkoutName = LocalConfigurationDataSource::class.java.name
        val checkoutDependencyChain = CollectionFactory.create(checkoutName, "getName(...)")
        val checkoutIterator = RegistryIterators.iterate(checkoutSdkContainer)
        var checkout: LocalConfigurationDataSource? = null
        while (checkoutIterator.hasNext()) {
            val container = checkoutIterator.next()
            checkout = try {
                when (val registered = container.map[BindingKey(checkoutName, LocalConfigurationDataSource::class)]) {
                    is Function0<*> -> registered.invoke() as LocalConfigurationDataSource
                    is Lazy<*> -> registered.value as LocalConfigurationDataSource
                    else -> error("Unregistered type ${LocalConfigurationDataSource::class}")
                }
            } catch (e: Exception) {
                checkoutDependencyChain.add(e.message)
                null
            }
            if (checkout != null) break
        }
        if (checkout == null) {
            // This type's failure messages are joined with " -> ", so failures "x" then "y" give
            // "... dependency chain: x -> y".
            throw IllegalStateException("Unable to resolve type ${LocalConfigurationDataSource::class.java.name} with dependency chain: ${checkoutDependencyChain.filterNotNull().joinToString(" -> ")}")
        }

        // EventDispatcher is searched only after the first two types are found, so any factory
        // registered for it runs after theirs.
        val eventDispatcherSdkContainer = module.sdk
        val eventDispatcherName = EventDispatcher::class.java.name
        val eventDispatcherDependencyChain = CollectionFactory.create(eventDispatcherName, "getName(...)")
        val eventDispatcherIterator = RegistryIterators.iterate(eventDispatcherSdkContainer)
        var eventDispatcher: EventDispatcher? = null
        while (eventDispatcherIterator.hasNext()) {
            val container = eventDispatcherIterator.next()
            eventDispatcher = try {
                when (val registered = container.map[BindingKey(eventDispatcherName, EventDispatcher::class)]) {
                    is Function0<*> -> registered.invoke() as EventDispatcher
                    is Lazy<*> -> registered.value as EventDispatcher
                    else -> error("Unregistered type ${EventDispatcher::class}")
                }
            } catch (e: Exception) {
                eventDispatcherDependencyChain.add(e.message)
                null
            }
            if (eventDispatcher != null) break
        }
        // For example, if the first two types resolve but EventDispatcher does not, the exception
        // names EventDispatcher and the four remaining lookups never run.
        if (eventDispatcher == null) {
            throw IllegalStateException("Unable to resolve type ${EventDispatcher::class.java.name} with dependency chain: ${eventDispatcherDependencyChain.filterNotNull().joinToString(" -> ")}")
        }

        val paymentResultRepositorySdkContainer = module.sdk
        val paymentResultRepositoryName = PaymentResultRepository::class.java.name
        val paymentResultRepositoryDependencyChain = CollectionFactory.create(paymentResultRepositoryName, "getName(...)")
        val paymentResultRepositoryIterator = RegistryIterators.iterate(paymentResultRepositorySdkContainer)
        var paymentResultRepository: PaymentResultRepository? = null
        while (paymentResultRepositoryIterator.hasNext()) {
            val container = paymentResultRepositoryIterator.next()
            paymentResultRepository = try {
                when (val registered = container.map[BindingKey(paymentResultRepositoryName, PaymentResultRepository::class)]) {
                    is Function0<*> -> registered.invoke() as PaymentResultRepository
                    is Lazy<*> -> registered.value as PaymentResultRepository
                    else -> error("Unregistered type ${PaymentResultRepository::class}")
                }
            } catch (e: Exception) {
                paymentResultRepositoryDependencyChain.add(e.message)
                null
            }
            if (paymentResultRepository != null) break
        }
        if (paymentResultRepository == null) {
            throw IllegalStateException("Unable to resolve type ${PaymentResultRepository::class.java.name} with dependency chain: ${paymentResultRepositoryDependencyChain.filterNotNull().joinToString(" -> ")}")
        }

        // Each block declares its own name, chain, iterator and result variable; a block copied
        // for a new dependency needs all of them renamed, or it would reuse another type's chain
        // or iterator.
        val baseErrorEventResolverSdkContainer = module.sdk
        val baseErrorEventResolverName = BaseErrorEventResolver::class.java.name
        val baseErrorEventResolverDependencyChain = CollectionFactory.create(baseErrorEventResolverName, "getName(...)")
        val baseErrorEventResolverIterator = RegistryIterators.iterate(baseErrorEventResolverSdkContainer)
        var baseErrorEventResolver: BaseErrorEventResolver? = null
        while (baseErrorEventResolverIterator.hasNext()) {
            val container = baseErrorEventResolverIterator.next()
            baseErrorEventResolver = try {
                when (val registered = container.map[BindingKey(baseErrorEventResolverName, BaseErrorEventResolver::class)]) {
                    is Function0<*> -> registered.invoke() as BaseErrorEventResolver
                    is Lazy<*> -> registered.value as BaseErrorEventResolver
                    else -> error("Unregistered type ${BaseErrorEventResolver::class}")
                }
            } catch (e: Exception) {
                baseErrorEventResolverDependencyChain.add(e.message)
                null
            }
            if (baseErrorEventResolver != null) break
        }
        if (baseErrorEventResolver == null) {
            throw IllegalStateException("Unable to resolve type ${BaseErrorEventResolver::class.java.name} with dependency chain: ${baseErrorEventResolverDependencyChain.filterNotNull().joinToString(" -> ")}")
        }

        // completeStripePaymentSession holds a CompleteStripeAchPaymentSessionDelegate, and the
        // key and cast below use that class.
        val completeStripePaymentSessionSdkContainer = module.sdk
        val completeStripePaymentSessionName = CompleteStripeAchPaymentSessionDelegate::class.java.name
        val completeStripePaymentSessionDependencyChain = CollectionFactory.create(completeStripePaymentSessionName, "getName(...)")
        val completeStripePaymentSessionIterator = RegistryIterators.iterate(completeStripePaymentSessionSdkContainer)
        var completeStripePaymentSession: CompleteStripeAchPaymentSessionDelegate? = null
        while (completeStripePaymentSessionIterator.hasNext()) {
            val container = completeStripePaymentSessionIterator.next()
            completeStripePaymentSession = try {
                when (val registered = container.map[BindingKey(completeStripePaymentSessionName, CompleteStripeAchPaymentSessionDelegate::class)]) {
                    is Function0<*> -> registered.invoke() as CompleteStripeAchPaymentSessionDelegate
                    is Lazy<*> -> registered.value as CompleteStripeAchPaymentSessionDelegate
                    else -> error("Unregistered type ${CompleteStripeAchPaymentSessionDelegate::class}")
                }
            } catch (e: Exception) {
                completeStripePaymentSessionDependencyChain.add(e.message)
                null
            }
            if (completeStripePaymentSession != null) break
        }
        if (completeStripePaymentSession == null) {
            throw IllegalStateException("Unable to resolve type ${CompleteStripeAchPaymentSessionDelegate::class.java.name} with dependency chain: ${completeStripePaymentSessionDependencyChain.filterNotNull().joinToString(" -> ")}")
        }

        // A failure in this last lookup throws away the six values already resolved, since the
        // method keeps nothing between calls.
        val stripeAchMandateTimestampLoggingDelegateSdkContainer = module.sdk
        val stripeAchMandateTimestampLoggingDelegateName = StripeAchMandateTimestampLoggingDelegate::class.java.name
        val stripeAchMandateTimestampLoggingDelegateDependencyChain = CollectionFactory.create(stripeAchMandateTimestampLoggingDelegateName, "getName(...)")
        val stripeAchMandateTimestampLoggingDelegateIterator = RegistryIterators.iterate(stripeAchMandateTimestampLoggingDelegateSdkContainer)
        var stripeAchMandateTimestampLoggingDelegate: StripeAchMandateTimestampLoggingDelegate? = null
        while (stripeAchMandateTimestampLoggingDelegateIterator.hasNext()) {
            val container = stripeAchMandateTimestampLoggingDelegateIterator.next()
            stripeAchMandateTimestampLoggingDelegate = try {
                when (val registered = container.map[BindingKey(stripeAchMandateTimestampLoggingDelegateName, StripeAchMandateTimestampLoggingDelegate::class)]) {
                    is Function0<*> -> registered.invoke() as StripeAchMandateTimestampLoggingDelegate
                    is Lazy<*> -> registered.value as StripeAchMandateTimestampLoggingDelegate
                    else -> error("Unregistered type ${StripeAchMandateTimestampLoggingDelegate::class}")
                }
            } catch (e: Exception) {
                stripeAchMandateTimestampLoggingDelegateDependencyChain.add(e.message)
                null
            }
            if (stripeAchMandateTimestampLoggingDelegate != null) break
        }
        if (stripeAchMandateTimestampLoggingDelegate == null) {
            throw IllegalStateException("Unable to resolve type ${StripeAchMandateTimestampLoggingDelegate::class.java.name} with dependency chain: ${stripeAchMandateTimestampLoggingDelegateDependencyChain.filterNotNull().joinToString(" -> ")}")
        }

        // Arguments go in positionally, in resolution order, so they must follow the constructor's
        // parameter order; each one is non-null here because every null check above throws.
        return PaymentSessionDependencies(
                primerSettings,
                checkout,
                eventDispatcher,
                paymentResultRepository,
                baseErrorEventResolver,
                completeStripePaymentSession,
                stripeAchMandateTimestampLoggingDelegate,
        )
    }

    /**
     * Only delegates, so each call of the provider repeats all seven searches and returns a new
     * PaymentSessionDependencies.
     */
    override fun invoke(): PaymentSessionDependencies {
        return createPaymentSessionDependencies()
    }
}

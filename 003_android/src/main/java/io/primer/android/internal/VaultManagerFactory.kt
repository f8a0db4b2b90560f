/*
 * Builds a PaymentRepositoryHolder from twelve dependencies, all looked up again on every invoke()
 * call. Seven are read straight from the module's own map by a BindingKey of class name and class,
 * or of a fixed name for the error mapper. The other five are searched for across the registries
 * that RegistryIterators yields for container.sdk, and failure messages are kept for the error
 * raised if none resolves. Each binding is either a Function0, called on each lookup, or a Lazy,
 * whose value is reused. Lookups run in the written order and the first failure throws, so no
 * later dependency is built.
 */
package io.primer.android.internal

import io.primer.android.payments.core.resume.domain.ResumePaymentInteractor

internal class VaultManagerFactory(
    private val container: NolPayDependencyModule
) : Function0<PaymentRepositoryHolder> {

    /**
     * Returns a new holder on each call; Function0 bindings give fresh instances each time, while
     * a Lazy binding hands every holder the same value.
     */
    override fun invoke(): PaymentRepositoryHolder {
        val vaultManagerInitValidationRulesResolverName =
            VaultManagerInitValidationRulesResolver::class.java.name
        // Direct lookup in this module's own map: the key pairs the fully qualified class name
        // with the KClass, so both must match how the binding was registered.
        val vaultManagerInitValidationRulesResolver =
            container.map[BindingKey(
                vaultManagerInitValidationRulesResolverName,
                VaultManagerInitValidationRulesResolver::class
            )]
                .let {
                    // An absent entry arrives as null, matches neither branch and throws here; a
                    // value of the wrong type passes this step and instead fails the cast below
                    // with a ClassCastException.
                    when (it) {
                        is Function0<*> -> it()
                        is Lazy<*> -> it.value
                        else -> throw IllegalStateException("Unregistered type ${VaultManagerInitValidationRulesResolver::class}")
                    }
                } as VaultManagerInitValidationRulesResolver
        val headlessVaultedPaymentMethodsInteractorName =
            HeadlessVaultedPaymentMethodsInteractor::class.java.name
        // Read only from container.map; if the binding is a Function0, its factory runs now,
        // during this invoke() call.
        val headlessVaultedPaymentMethodsInteractor =
            container.map[BindingKey(
                headlessVaultedPaymentMethodsInteractorName,
                HeadlessVaultedPaymentMethodsInteractor::class
            )]
                .let {
                    when (it) {
                        is Function0<*> -> it()
                        is Lazy<*> -> it.value
                        else -> throw IllegalStateException("Unregistered type ${HeadlessVaultedPaymentMethodsInteractor::class}")
                    }
                } as HeadlessVaultedPaymentMethodsInteractor
        // This dependency and four more below are searched for across every registry from
        // container.sdk rather than read only from container.map.
        val vaultedPaymentMethodsDeleteInteractorName =
            VaultedPaymentMethodsDeleteInteractor::class.java.name
        // Holds one message per registry that failed, in the order tried; null messages stay here
        // and are dropped only when the error text is built.
        val vaultedPaymentMethodsDeleteInteractorExceptions =
            ArrayDeque<String?>()
        // Each container is tried in turn; the first one that resolves the type wins
        val vaultedPaymentMethodsDeleteInteractor =
            RegistryIterators.iterate(container.sdk)
                .asSequence()
                .mapNotNull {
                    // Catching every Exception, including the Unregistered type throw and a failed
                    // cast, turns a failure in one registry into null so the next registry is
                    // tried.
                    try {
                        it.map[BindingKey(
                            vaultedPaymentMethodsDeleteInteractorName,
                            VaultedPaymentMethodsDeleteInteractor::class
                        )]
                            .let {
                                when (it) {
                                    is Function0<*> -> it()
                                    is Lazy<*> -> it.value
                                    else -> throw IllegalStateException("Unregistered type ${VaultedPaymentMethodsDeleteInteractor::class}")
                                }
                            } as VaultedPaymentMethodsDeleteInteractor
                    } catch (e: Exception) {
                        // The Sequence is lazy, so firstOrNull stops at the first registry that
                        // resolves; if none does, the non-null messages are joined with " -> ", so
                        // failures "X" then "Y" give "...dependency chain: X -> Y".
                        vaultedPaymentMethodsDeleteInteractorExceptions.add(e.message)
                        null
                    }
                }
                .firstOrNull()
                ?: throw IllegalStateException(
                    "Unable to resolve type $vaultedPaymentMethodsDeleteInteractorName with dependency chain: ${vaultedPaymentMethodsDeleteInteractorExceptions.filterNotNull().joinToString(" -> ")}"
                )
        // Read only from this module's map, unlike the delete interactor above, so it has to be
        // bound here.
        val vaultedPaymentMethodsUseCaseName = VaultedPaymentMethodsUseCase::class.java.name
        val vaultedPaymentMethodsUseCase =
            container.map[BindingKey(vaultedPaymentMethodsUseCaseName, VaultedPaymentMethodsUseCase::class)]
                .let {
                    when (it) {
                        is Function0<*> -> it()
                        is Lazy<*> -> it.value
                        else -> throw IllegalStateException("Unregistered type ${VaultedPaymentMethodsUseCase::class}")
                    }
                } as VaultedPaymentMethodsUseCase
        // The singular interactor is a separate binding from the plural one above, with its own
        // key.
        val headlessVaultedPaymentMethodInteractorName =
            HeadlessVaultedPaymentMethodInteractor::class.java.name
        val headlessVaultedPaymentMethodInteractor =
            container.map[BindingKey(
                headlessVaultedPaymentMethodInteractorName,
                HeadlessVaultedPaymentMethodInteractor::class
            )]
                .let {
                    when (it) {
                        is Function0<*> -> it()
                        is Lazy<*> -> it.value
                        else -> throw IllegalStateException("Unregistered type ${HeadlessVaultedPaymentMethodInteractor::class}")
                    }
                } as HeadlessVaultedPaymentMethodInteractor
        // Name and key come from PostTokenizationEventResolver; the result goes to the holder in
        // the sixth position.
        val paymentsFlowUseCaseName = PostTokenizationEventResolver::class.java.name
        val paymentsFlowUseCaseExceptions =
            ArrayDeque<String?>()
        // Same registry search as the delete interactor, with its own message deque, so failures
        // from earlier searches never show up in this error.
        val paymentsFlowUseCase =
            RegistryIterators.iterate(container.sdk)
                .asSequence()
                .mapNotNull {
                    try {
                        it.map[BindingKey(
                            paymentsFlowUseCaseName,
                            PostTokenizationEventResolver::class
                        )]
                            .let {
                                when (it) {
                                    is Function0<*> -> it()
                                    is Lazy<*> -> it.value
                                    else -> throw IllegalStateException("Unregistered type ${PostTokenizationEventResolver::class}")
                                }
                            } as PostTokenizationEventResolver
                    } catch (e: Exception) {
                        paymentsFlowUseCaseExceptions.add(e.message)
                        null
                    }
                }
                .firstOrNull()
                ?: throw IllegalStateException(
                    "Unable to resolve type $paymentsFlowUseCaseName with dependency chain: ${paymentsFlowUseCaseExceptions.filterNotNull().joinToString(" -> ")}"
                )
        // ResumePaymentInteractor comes from the payments core package imported above and is
        // searched for across the registries, not in this module's map alone.
        val resumePaymentInteractorName = ResumePaymentInteractor::class.java.name
        val resumePaymentInteractorExceptions =
            ArrayDeque<String?>()
        val resumePaymentInteractor =
            RegistryIterators.iterate(container.sdk)
                .asSequence()
                .mapNotNull {
                    try {
                        it.map[BindingKey(resumePaymentInteractorName, ResumePaymentInteractor::class)]
                            .let {
                                when (it) {
                                    is Function0<*> -> it()
                                    is Lazy<*> -> it.value
                                    else -> throw IllegalStateException("Unregistered type ${ResumePaymentInteractor::class}")
                                }
                            } as ResumePaymentInteractor
                    } catch (e: Exception) {
                        resumePaymentInteractorExceptions.add(e.message)
                        null
                    }
                }
                .firstOrNull()
                ?: throw IllegalStateException(
                    "Unable to resolve type $resumePaymentInteractorName with dependency chain: ${resumePaymentInteractorExceptions.filterNotNull().joinToString(" -> ")}"
                )
        // A failure in this search aborts invoke() after seven dependencies have already been
        // built.
        val analyticsInteractorName = AnalyticsInteractor::class.java.name
        val analyticsInteractorExceptions =
            ArrayDeque<String?>()
        val analyticsInteractor =
            RegistryIterators.iterate(container.sdk)
                .asSequence()
                .mapNotNull {
                    try {
                        it.map[BindingKey(analyticsInteractorName, AnalyticsInteractor::class)]
                            .let {
                                when (it) {
                                    is Function0<*> -> it()
                                    is Lazy<*> -> it.value
                                    else -> throw IllegalStateException("Unregistered type ${AnalyticsInteractor::class}")
                                }
                            } as AnalyticsInteractor
                    } catch (e: Exception) {
                        analyticsInteractorExceptions.add(e.message)
                        null
                    }
                }
                .firstOrNull()
                ?: throw IllegalStateException(
                    "Unable to resolve type $analyticsInteractorName with dependency chain: ${analyticsInteractorExceptions.filterNotNull().joinToString(" -> ")}"
                )
        // Direct lookup, so this registry must be bound in the module's own map.
        val vaultedPaymentMethodAdditionalDataValidatorRegistryName =
            VaultedPaymentMethodAdditionalDataValidatorRegistry::class.java.name
        val vaultedPaymentMethodAdditionalDataValidatorRegistry =
            container.map[BindingKey(
                vaultedPaymentMethodAdditionalDataValidatorRegistryName,
                VaultedPaymentMethodAdditionalDataValidatorRegistry::class
            )]
                .let {
                    when (it) {
                        is Function0<*> -> it()
                        is Lazy<*> -> it.value
                        else -> throw IllegalStateException("Unregistered type ${VaultedPaymentMethodAdditionalDataValidatorRegistry::class}")
                    }
                } as VaultedPaymentMethodAdditionalDataValidatorRegistry
        // Last of the five registry searches; its error text uses the same "dependency chain"
        // format.
        val sdkAnalyticsErrorLoggingDelegateName =
            SdkAnalyticsErrorLoggingDelegate::class.java.name
        val sdkAnalyticsErrorLoggingDelegateExceptions =
            ArrayDeque<String?>()
        val sdkAnalyticsErrorLoggingDelegate =
            RegistryIterators.iterate(container.sdk)
                .asSequence()
                .mapNotNull {
                    try {
                        it.map[BindingKey(
                            sdkAnalyticsErrorLoggingDelegateName,
                            SdkAnalyticsErrorLoggingDelegate::class
                        )]
                            .let {
                                when (it) {
                                    is Function0<*> -> it()
                                    is Lazy<*> -> it.value
                                    else -> throw IllegalStateException("Unregistered type ${SdkAnalyticsErrorLoggingDelegate::class}")
                                }
                            } as SdkAnalyticsErrorLoggingDelegate
                    } catch (e: Exception) {
                        sdkAnalyticsErrorLoggingDelegateExceptions.add(e.message)
                        null
                    }
                }
                .firstOrNull()
                ?: throw IllegalStateException(
                    "Unable to resolve type $sdkAnalyticsErrorLoggingDelegateName with dependency chain: ${sdkAnalyticsErrorLoggingDelegateExceptions.filterNotNull().joinToString(" -> ")}"
                )
        // Keyed by this literal name rather than the class name, so only an ErrorMapper registered
        // under "vaultErrorResolver" matches, not one bound under ErrorMapper's class name.
        val vaultErrorResolverKey = "vaultErrorResolver"
        val vaultErrorResolver =
            container.map[BindingKey(
                vaultErrorResolverKey,
                ErrorMapper::class
            )]
                .let {
                    when (it) {
                        is Function0<*> -> it()
                        is Lazy<*> -> it.value
                        else -> throw IllegalStateException("Unregistered type ${ErrorMapper::class}")
                    }
                } as ErrorMapper
        // Resolved last, so a missing Navigator is reported only after all eleven other
        // dependencies have been built.
        val navigatorName = Navigator::class.java.name
        val navigator =
            container.map[BindingKey(navigatorName, Navigator::class)]
                .let {
                    when (it) {
                        is Function0<*> -> it()
                        is Lazy<*> -> it.value
                        else -> throw IllegalStateException("Unregistered type ${Navigator::class}")
                    }
                } as Navigator
        // Each of the twelve resolved values is passed once, by position, in the constructor's
        // parameter order.
        return PaymentRepositoryHolder(
            vaultManagerInitValidationRulesResolver,
            headlessVaultedPaymentMethodsInteractor,
            vaultedPaymentMethodsDeleteInteractor,
            vaultedPaymentMethodsUseCase,
            headlessVaultedPaymentMethodInteractor,
            paymentsFlowUseCase,
            resumePaymentInteractor,
            analyticsInteractor,
            vaultedPaymentMethodAdditionalDataValidatorRegistry,
            sdkAnalyticsErrorLoggingDelegate,
            vaultErrorResolver,
            navigator
        )
    }
}

/*
 * Builds the Klarna payment component for the Android ViewModel machinery. It pulls each
 * collaborator out of the SDK's layered dependency containers and hands them to KlarnaComponent
 * with the session intent. Resolution walks the containers in iterator order, and the first
 * container holding a binding wins. If every container fails for a dependency, creation stops with
 * an IllegalStateException that lists each container's error message.
 */
package io.primer.android.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import io.primer.android.PrimerSessionIntent
import io.primer.android.components.presentation.paymentMethods.nativeUi.klarna.composable.KlarnaComponent
import io.primer.android.data.settings.PrimerSettings

/**
 * sdkContainerHolder is read again on every lookup, so whatever container it holds at create time
 * is used; sessionIntent is passed through as the last constructor argument.
 */
class KlarnaComponentViewModelFactory(
    private val sdkContainerHolder: SdkContainerHolder,
    private val sessionIntent: PrimerSessionIntent
) : ViewModelProvider.Factory {

    /**
     * modelClass and extras are not consulted; the result is always a KlarnaComponent, and the
     * cast to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST", "ThrowsCount")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Dependencies are resolved one by one in this order, and the first one that fails throws
        // before any later one is tried. In the message, null entries are dropped and the rest are
        // joined, so failures "A" and "B" read "A -> B".
        val deps0 = resolveWithDeps<KlarnaPaymentDependencies>()
        val dependency0 = deps0.first
        if (dependency0 == null) {
            val sb = deps0.second.filterNotNull().joinToString(" -> ")
            throw IllegalStateException("Unable to resolve type ${KlarnaPaymentDependencies::class.java.name} with dependency chain: $sb")
        }
        val depsSessionCreation = resolveWithDeps<KlarnaSessionCreationDelegate>()
        val dependency1 = depsSessionCreation.first
        if (dependency1 == null) {
            val chain = depsSessionCreation.second
            throw IllegalStateException("Unable to resolve type ${KlarnaSessionCreationDelegate::class.java.name} with dependency chain: ${chain.filterNotNull().joinToString(" -> ")}")
        }
        val depsHeadless = resolveWithDeps<DefaultHeadlessManagerDelegate>()
        val dependency2 = depsHeadless.first
        if (dependency2 == null) {
            val chain = depsHeadless.second
            throw IllegalStateException("Unable to resolve type ${DefaultHeadlessManagerDelegate::class.java.name} with dependency chain: ${chain.filterNotNull().joinToString(" -> ")}")
        }
        val deps1 = resolveWithDeps<InteractorAvailabilityChecker>()
        val dependency3 = deps1.first
        if (dependency3 == null) {
            val sb2 = deps1.second.filterNotNull().joinToString(" -> ")
            throw IllegalStateException("Unable to resolve type ${InteractorAvailabilityChecker::class.java.name} with dependency chain: $sb2")
        }
        // This binding is looked up under the name "NATIVE_UI" rather than the class name, so only
        // a binding registered under that name matches.
        val depsAnalytics = resolveWithDeps<PaymentMethodAnalytics>("NATIVE_UI")
        val dependency4 = depsAnalytics.first
        if (dependency4 == null) {
            val chain = depsAnalytics.second
            throw IllegalStateException("Unable to resolve type ${PaymentMethodAnalytics::class.java.name} with dependency chain: ${chain.filterNotNull().joinToString(" -> ")}")
        }
        val deps2 = resolveWithDeps<SdkAnalyticsValidationErrorLoggingDelegate>()
        val dependency5 = deps2.first
        if (dependency5 == null) {
            val chain = deps2.second
            throw IllegalStateException("Unable to resolve type ${SdkAnalyticsValidationErrorLoggingDelegate::class.java.name} with dependency chain: ${chain.filterNotNull().joinToString(" -> ")}")
        }
        val deps3 = resolveWithDeps<SdkAnalyticsErrorLoggingDelegate>()
        val dependency6 = deps3.first
        if (dependency6 == null) {
            val chain = deps3.second
            throw IllegalStateException("Unable to resolve type ${SdkAnalyticsErrorLoggingDelegate::class.java.name} with dependency chain: ${chain.filterNotNull().joinToString(" -> ")}")
        }
        val deps4 = resolveWithDeps<ConfigurationRepositoryHolder>()
        val dependency7 = deps4.first
        if (dependency7 == null) {
            val chain = deps4.second
            throw IllegalStateException("Unable to resolve type ${ConfigurationRepositoryHolder::class.java.name} with dependency chain: ${chain.filterNotNull().joinToString(" -> ")}")
        }
        val deps5 = resolveWithDeps<BaseErrorEventResolver>()
        val dependency8 = deps5.first
        if (dependency8 == null) {
            val chain = deps5.second
            throw IllegalStateException("Unable to resolve type ${BaseErrorEventResolver::class.java.name} with dependency chain: ${chain.filterNotNull().joinToString(" -> ")}")
        }
        // Resolved under the name "klarnaErrorResolver" instead of ErrorMapper's class name.
        val deps6 = resolveWithDeps<ErrorMapper>("klarnaErrorResolver")
        val dependency9 = deps6.first
        if (dependency9 == null) {
            val chain = deps6.second
            throw IllegalStateException("Unable to resolve type ${ErrorMapper::class.java.name} with dependency chain: ${chain.filterNotNull().joinToString(" -> ")}")
        }
        val deps7 = resolveWithDeps<PrimerSettings>()
        val dependency10 = deps7.first
        if (dependency10 == null) {
            val chain = deps7.second
            throw IllegalStateException("Unable to resolve type ${PrimerSettings::class.java.name} with dependency chain: ${chain.filterNotNull().joinToString(" -> ")}")
        }
        // Argument positions, not resolution order, decide which parameter gets each value;
        // dependency6 is passed before dependency5 here.
        return KlarnaComponent(
            dependency0,
            dependency1,
            dependency2,
            dependency3,
            dependency4,
            dependency6,
            dependency5,
            dependency7,
            dependency8,
            dependency9,
            ComponentDefaults.defaults,
            dependency10,
            sessionIntent
        ) as T
    }

    /**
     * Looks the dependency up in each container in turn and returns the first one resolved,
     * together with the error messages of the containers that failed.
     */
    private inline fun <reified T : Any> resolveWithDeps(
        name: String = T::class.java.name
    ): Pair<T?, Set<String?>> {
        // The container is fetched on every call, not cached by the factory.
        val sdkContainer = sdkContainerHolder.sdkContainer
        // Insertion order keeps the messages in container order, and identical messages from
        // several containers collapse into one entry.
        val dependencyChain = LinkedHashSet<String?>()
        // The first container that yields a value ends the search, so containers earlier in the
        // iteration take precedence.
        val iterator = RegistryIterators.iterate(sdkContainer)
        while (iterator.hasNext()) {
            // This cast sits outside the try, so a non-MapHolder container escapes as
            // ClassCastException instead of being recorded.
            val container = iterator.next() as MapHolder
            try {
                // The key pairs the name with T's class; a missing key yields null, which reaches
                // the else branch and is recorded like any other failure.
                val factory = container.map[BindingKey(name, T::class)]
                val dependency = when (factory) {
                    is Function0<*> -> factory.invoke() as T
                    is Lazy<*> -> factory.value as T
                    else -> error("Unregistered type ${T::class}")
                }
                return dependency to dependencyChain
            } catch (e: Exception) {
                // Any Exception counts as a miss for this container, including one thrown by the
                // factory itself or by the cast to T; the loop then tries the next container.
                dependencyChain.add(e.message)
            }
        }
        // If the iterator yields nothing, the chain is empty and the caller's message ends right
        // after the colon.
        return null to dependencyChain
    }
}

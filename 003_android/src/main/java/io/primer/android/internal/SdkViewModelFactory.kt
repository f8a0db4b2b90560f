/*
 * Creates the payment view model for Android's ViewModelProvider. It pulls each collaborator from
 * the shared sdkContainer and adds a SavedStateHandle from the creation extras. The private
 * reified resolve helper looks a type up by class name and KClass in each container that
 * RegistryIterators yields, and returns the first instance it gets.
 */
package io.primer.android.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras

internal class SdkViewModelFactory : ViewModelProvider.Factory {

    /**
     * modelClass is not consulted; the result is always a PaymentViewModel cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        PaymentViewModel(
            configurationInteractor = PaymentViewModel.sdkContainer
                .resolve<ConfigurationFlowInteractor>(),
            tokenizationInteractor = PaymentViewModel.sdkContainer
                .resolve<TokenizationInteractor>(),
            actionInteractor = PaymentViewModel.sdkContainer.resolve<ActionInteractor>(),
            googlePayValidationRulesResolver = PaymentViewModel.sdkContainer
                .resolve<GooglePayValidationRulesResolver>(),
            baseErrorEventResolver = PaymentViewModel.sdkContainer.resolve<BaseErrorEventResolver>(),
            logReporter = PaymentViewModel.sdkContainer.resolve<LogReporter>(),
            savedStateHandle = extras.createSavedStateHandle()
        ) as T
}

// Tries each registered container in turn; the failure messages form the reported dependency chain.
private inline fun <reified T : Any> SessionCache.resolve(): T {
    val name = T::class.java.name
    val dependencyChain = mutableListOf<String?>()
    for (container in RegistryIterators.iterate(this)) {
        try {
            // Both eager Function0 factories and Lazy bindings are accepted; any other value,
            // including null for a missing key, raises an error that is caught below.
            return when (val factory = container.map[BindingKey(name, T::class)]) {
                is Function0<*> -> factory.invoke() as T
                is Lazy<*> -> factory.value as T
                else -> error("Unregistered type ${T::class}")
            }
        } catch (e: Exception) {
            // Recording the message and moving on lets a later container still satisfy the
            // request; for example, failures with messages A then B give "A -> B" in the final
            // error, and null messages are dropped.
            dependencyChain.add(e.message)
        }
    }
    // Reached only when no container produced an instance, including when the iteration yields no
    // containers at all.
    error(
        "Unable to resolve type ${T::class.java.name} with dependency chain: " +
            dependencyChain.filterNotNull().joinToString(" -> ")
    )
}

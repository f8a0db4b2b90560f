/*
 * Resolves a BancontactCardViewModelFactory by trying each dependency container of the SDK
 * container until one supplies it. It then uses that factory to obtain a CardNumberInputHandler
 * view model scoped to the given store owner. Lookup failures are caught per container, including
 * an absent key or a failed cast. Their messages are joined into the error thrown when no
 * container succeeds.
 */
package io.primer.android.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class BancontactViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val container: SdkContainerProvider
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        val sdkContainer = container.sdkContainer
        val name = BancontactCardViewModelFactory::class.java.name
        val errorList = mutableListOf<String?>()
        var storedCardNumberHandlerFactory: BancontactCardViewModelFactory? = null
        // Each container is tried in turn; failure messages make up the reported dependency chain.
        for (dependencyContainer in sdkContainer.containers.values) {
            storedCardNumberHandlerFactory = try {
                when (val registration = dependencyContainer.registrations[BindingKey(name, BancontactCardViewModelFactory::class)]) {
                    is Function0<*> -> registration() as BancontactCardViewModelFactory
                    is Lazy<*> -> registration.value as BancontactCardViewModelFactory
                    else -> error("Unregistered type ${BancontactCardViewModelFactory::class}")
                }
            } catch (e: Exception) {
                errorList.add(e.message)
                null
            }
            if (storedCardNumberHandlerFactory != null) break
        }

        // ViewModelProvider returns the CardNumberInputHandler already held in the owner's store
        // if there is one, and only otherwise asks the factory to create it. An unresolved factory
        // raises the error before the provider is built.
        return ViewModelProvider(
            owner,
            storedCardNumberHandlerFactory ?: error(
                "Unable to resolve type ${BancontactCardViewModelFactory::class.java.name} with dependency chain: ${errorList.filterNotNull().joinToString(" -> ")}"
            )
        )[CardNumberInputHandler::class.java]
    }
}

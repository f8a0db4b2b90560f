/*
 * Supplies the ActionHandler view model for a store owner when called as a function. Its factory
 * is an AnalyticsViewModelFactory, found by trying the provider's containers one by one.
 * ViewModelProvider then returns the ActionHandler already held in the owner's store, so repeated
 * calls for one owner share a single instance.
 */
package io.primer.android.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelResolver(
    private val storeOwner: ViewModelStoreOwner,
    private val sdkContainerProvider: SdkContainerProvider,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return createViewModel()
    }

    private fun createViewModel(): ViewModel {
        val analyticsViewModel =
            resolveFromSdkContainer<AnalyticsViewModelFactory>(sdkContainerProvider.sdkContainer)
        // The factory is used only when the owner's store has no ActionHandler yet.
        return ViewModelProvider(storeOwner, analyticsViewModel).get(ActionHandler::class.java)
    }

    // Tries each container in turn; the failure messages form the dependency chain of the error.
    private inline fun <reified T : Any> resolveFromSdkContainer(sdkContainer: SessionCache): T {
        val dependencyChain = mutableListOf<String?>()
        // The first container that resolves T is used. Each failure's message is recorded in order
        // for the final error.
        for (container in RegistryIterators.iterate(sdkContainer)) {
            try {
                return container.resolveType<T>()
            } catch (e: Exception) {
                dependencyChain.add(e.message)
            }
        }
        error(
            "Unable to resolve type ${T::class.java.name} with dependency chain: " +
                dependencyChain.filterNotNull().joinToString(" -> "),
        )
    }

    // A registration is either a factory function or a lazy value.
    private inline fun <reified T : Any> MapHolder.resolveType(): T {
        val registration = map[BindingKey(T::class.java.name, T::class)]
        // A factory registration yields a new result on each call, and a Lazy registration yields
        // the same cached value.
        return when (registration) {
            is Function0<*> -> registration.invoke() as T
            is Lazy<*> -> registration.value as T
            else -> error("Unregistered type ${T::class}")
        }
    }
}

/*
 * Resolves the PrimerViewModel for a fragment by searching the SDK's dependency containers for a
 * PrimerViewModelFactory. Invoking it walks the containers from RegistryIterators.iterate in
 * order. It accepts a registration stored either as a function or as a Lazy, and stops at the
 * first container that yields one. Each failure message is collected so that, if no container
 * succeeds, the thrown error shows the whole chain.
 */
package io.primer.android.internal

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FragmentViewModelResolver(
    private val fragment: Fragment,
    private val sdkContainerProvider: SdkContainerProvider
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // requireActivity throws if the fragment is not attached, so invoke must run only after
        // attachment. The ViewModel is scoped to the activity, so fragments of the same activity
        // get the same instance.
        val activity = fragment.requireActivity()
        val sdkContainer = sdkContainerProvider.sdkContainer
        val name = PrimerViewModelFactory::class.java.name
        // Messages of the containers that could not provide the factory
        val dependencyChain = ArrayList<String?>()
        val iterator = RegistryIterators.iterate(sdkContainer)
        var factory: PrimerViewModelFactory? = null
        // Ask each container in turn until one of them provides the factory
        while (factory == null && iterator.hasNext()) {
            val container = iterator.next() as MapHolder
            factory = try {
                when (val registration =
                    container.map[BindingKey(name, PrimerViewModelFactory::class)]) {
                    is () -> Any? -> registration() as PrimerViewModelFactory
                    is Lazy<*> -> registration.value as PrimerViewModelFactory
                    else -> throw IllegalStateException("Unregistered type ${PrimerViewModelFactory::class}")
                }
            } catch (e: Exception) {
                // The message may be null; nulls are dropped when the chain is joined.
                dependencyChain.add(e.message)
                null
            }
        }
        if (factory != null) {
            return ViewModelProvider(
                activity,
                factory
            )[PrimerViewModel::class.java]
        }
        throw IllegalStateException(
            "Unable to resolve type ${PrimerViewModelFactory::class.java.name} with dependency chain: " +
                dependencyChain.filterNotNull().joinToString(" -> ")
        )
    }
}

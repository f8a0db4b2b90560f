/*
 * Builds the PrimerViewModel scoped to the fragment's activity from a PrimerViewModelFactory found
 * in the SDK container registry. The containers are tried in iteration order, and the first that
 * yields the factory is used.
 */
package io.primer.android.internal

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ViewModelResolver4(
    private val fragment: Fragment,
    private val sdkContainerProvider: SdkContainerProvider
) : () -> ViewModel {
    /**
     * Lets the resolver be passed wherever a ViewModel supplier function is expected.
     */
    override operator fun invoke() = resolveViewModel()

    fun resolveViewModel(): ViewModel {
        // Throws if the fragment is not attached to an activity.
        val fragmentActivity = fragment.requireActivity()
        val sdkContainer = sdkContainerProvider.sdkContainer
        val name = PrimerViewModelFactory::class.java.name
        // messages of failed lookups, reported when no container provides the factory
        val dependencyChain = mutableListOf<String?>()
        // the first container that can provide the factory wins
        val viewModelFactory = RegistryIterators.iterate(sdkContainer).asSequence().firstNotNullOfOrNull { container ->
            try {
                // Function bindings are invoked and Lazy bindings are read. Any other binding
                // raises an error that is caught below.
                when (val dependency =
                    container.map[BindingKey(name, PrimerViewModelFactory::class)]) {
                    is () -> Any? -> dependency.invoke() as PrimerViewModelFactory
                    is Lazy<*> -> dependency.value as PrimerViewModelFactory
                    else -> error("Unregistered type ${PrimerViewModelFactory::class}")
                }
            } catch (e: Exception) {
                // The message is recorded for the final error. Null messages are dropped when that
                // error is built.
                dependencyChain.add(e.message)
                null
            }
        } ?: error(
            "Unable to resolve type ${PrimerViewModelFactory::class.java.name} with dependency chain: " +
                dependencyChain.filterNotNull().joinToString(" -> ")
        )
        // Scoping to the activity means every fragment of that activity gets the same instance.
        return ViewModelProvider(
            fragmentActivity,
            viewModelFactory
        ).get(PrimerViewModel::class.java)
    }
}

/*
 * Resolves the PrimerViewModel held by the fragment's host activity. It walks the containers that
 * RegistryIterators yields for the current SDK container, looks up a PrimerViewModelFactory
 * binding in each, and stops at the first lookup that succeeds. If no container yields a factory,
 * the failure messages are joined into the thrown error.
 */
package io.primer.android.internal

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class FragmentPrimerViewModelResolver(
    private val fragment: Fragment,
    private val sdkHolder: SdkContainerProvider,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val activity = fragment.requireActivity()
        val sdkContainer = sdkHolder.sdkContainer
        val name = PrimerViewModelFactory::class.java.name
        // Messages of every failed lookup, reported as the dependency chain
        val errors = ArrayList<String?>()
        var factory: PrimerViewModelFactory? = null
        for (container in RegistryIterators.iterate(sdkContainer)) {
            factory =
                try {
                    // A Function0 binding builds a new factory on each call, while a Lazy binding
                    // gives a shared one; a missing key throws and is caught below.
                    when (val dependency = container.map[BindingKey(name, PrimerViewModelFactory::class)]) {
                        is Function0<*> -> dependency.invoke() as PrimerViewModelFactory
                        is Lazy<*> -> dependency.value as PrimerViewModelFactory
                        else -> error("Unregistered type ${PrimerViewModelFactory::class}")
                    }
                } catch (e: Exception) {
                    errors.add(e.message)
                    null
                }
            if (factory != null) break
        }
        if (factory != null) {
            // Using the activity as owner means fragments of the same activity get the same
            // PrimerViewModel instance.
            return ViewModelProvider(
                activity,
                factory,
            )[
                PrimerViewModel::class.java,
            ]
        }
        // For example, failures "A" and "B" end the message with "A -> B"; null messages are
        // dropped.
        error(
            "Unable to resolve type ${PrimerViewModelFactory::class.java.name} with dependency chain: " +
                errors.filterNotNull().joinToString(" -> "),
        )
    }
}

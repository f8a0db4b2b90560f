/*
 * Supplies a ViewModel for a fragment in two steps: it first resolves a
 * TokenizationViewModelFactory from the SDK container, then asks a ViewModelProvider scoped to the
 * fragment's activity for a DummyResultViewModel. The factory search walks the holders returned by
 * RegistryIterators in order and stops at the first holder whose map yields the factory through a
 * Function0 or Lazy binding.
 */
package io.primer.android.internal

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class TokenizationViewModelResolver(
    private val fragment: Fragment,
    private val sdkHost: SdkContainerProvider
) : () -> ViewModel {
    @Suppress("ComplexMethod")
    private fun resolveViewModel(): ViewModel {
        // requireActivity throws IllegalStateException when the fragment is not attached, and this
        // happens before any lookup.
        val activity = fragment.requireActivity()
        val sdkContainer = sdkHost.sdkContainer
        var resolved: TokenizationViewModelFactory?
        val classname = TokenizationViewModelFactory::class.java.name
        val exceptionMessages = CollectionFactory.create(classname, "getName(...)")
        val registryIterator = RegistryIterators.iterate(sdkContainer)
        do {
            if (!registryIterator.hasNext()) {
                resolved = null
                break
            }
            // Any exception in a holder, including an unregistered key, is recorded and the search
            // moves on; running out of holders throws an exception with the recorded messages
            // joined by " -> ".
            val holder = registryIterator.next() as MapHolder
            try {
                val holderMap = holder.map
                val storageKey = BindingKey(
                    classname,
                    TokenizationViewModelFactory::class
                )
                val candidate = holderMap[storageKey]
                val created = when (candidate) {
                    is Function0<*> -> {
                        candidate.invoke() as TokenizationViewModelFactory
                    }

                    is Lazy<*> -> {
                        candidate.value as TokenizationViewModelFactory
                    }

                    else -> throw IllegalStateException("Unregistered type " + TokenizationViewModelFactory::class)
                }
                val result: TokenizationViewModelFactory? = created
                resolved = result
            } catch (t: Exception) {
                exceptionMessages.add(t.message)
                resolved = null
                continue
            }
        } while (resolved == null)
        val depResolvingError = resolved
            ?: throw IllegalStateException(
                "Unable to resolve type ${classname} with dependency chain: ${
                    exceptionMessages.filterNotNull()
                        .joinToString(" -> ")
                }"
            )
        // Because the provider is scoped to the activity, every caller in that activity gets the
        // same DummyResultViewModel instance; the factory is only used when no instance exists
        // yet.
        return ViewModelProvider(activity, depResolvingError).get(DummyResultViewModel::class.java)
    }

    override fun invoke(): ViewModel {
        return resolveViewModel()
    }
}

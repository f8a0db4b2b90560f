/*
 * Finds the PrimerViewModelFactory in the SDK container's registries and uses it to get the
 * PrimerViewModel scoped to the given owner.
 */
package io.primer.android.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class PrimerViewModelResolver(
  private val owner: ViewModelStoreOwner,
  private val container: SdkContainerProvider,
) : () -> ViewModel {
  override fun invoke(): ViewModel {
    val viewModelFactory = run {
      val uniqueName = PrimerViewModelFactory::class.java.name
      val dependencyChainError = CollectionFactory.create(uniqueName, "getName(...)")
      val iterator = RegistryIterators.iterate(container.sdkContainer)
      var result: PrimerViewModelFactory? = null
      // Registries are tried in iterator order until one yields a factory. A registry that lacks
      // the binding or has a failing factory adds its exception message to the chain, and the
      // search continues.
      while (result == null && iterator.hasNext()) {
        val nextRegistry = iterator.next()
        result = try {
          val f = nextRegistry.map[BindingKey(uniqueName, PrimerViewModelFactory::class)]
          when (f) {
            is Function0<*> -> f() as PrimerViewModelFactory

            is Lazy<*> -> f.value as PrimerViewModelFactory

            else -> {
              throw IllegalStateException("Unregistered type ${PrimerViewModelFactory::class}")
            }
          }
        } catch (ex: Exception) {
          dependencyChainError.add(ex.message)
          null
        }
      }
      result
        ?: throw IllegalStateException(
          "Unable to resolve type ${PrimerViewModelFactory::class.java.name} with dependency chain: ${dependencyChainError.filterNotNull().joinToString(" -> ")}",
        )
    }
    // ViewModelProvider returns the owner's stored PrimerViewModel if one exists, so the factory
    // only builds it the first time.
    return ViewModelProvider(owner, viewModelFactory).get(PrimerViewModel::class.java)
  }
}

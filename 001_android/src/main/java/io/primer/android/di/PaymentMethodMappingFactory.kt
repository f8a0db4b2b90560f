/*
 * Creates a DefaultPaymentMethodMapping from a PrimerConfig and a BrandRegistry, each resolved by
 * walking the containers that RegistryIterators.iterate yields for checkoutConfigContainer.sdk.
 * Both lookups follow the same steps: build a BindingKey from the type's class name and KClass,
 * read that container's map, and turn a Function0 entry into a value by calling it or a Lazy entry
 * by reading its value. A failure in one container is recorded and the walk moves on to the next.
 * If no container yields a value, an IllegalStateException carrying the recorded messages is
 * thrown.
 */
package io.primer.android.di

@Suppress("FunctionMaxLength")
internal class PaymentMethodMappingFactory(
    private val checkoutConfigContainer: CheckoutConfigContainer,
) : Function0<io.primer.android.paymentMethods.core.PaymentMethodMapping> {

  /**
   * The two run blocks are evaluated in argument order, so a failure to resolve PrimerConfig
   * throws before BrandRegistry is ever looked up.
   */
  override fun invoke(): io.primer.android.paymentMethods.core.PaymentMethodMapping = io.primer.android.paymentMethods.core.DefaultPaymentMethodMapping(run {
    var instance: io.primer.android.data.settings.internal.PrimerConfig? = null
    // mutableSetOf keeps insertion order and drops repeats, so the error lists each distinct
    // failure once, in the order the containers were tried.
    val exceptionChain: MutableSet<String?> = mutableSetOf()

    // The first container that provides the dependency wins
    for (container in io.primer.android.internal.RegistryIterators.iterate(checkoutConfigContainer.sdk.invoke())) {
      try {
        val key =
            io.primer.android.internal.BindingKey(io.primer.android.data.settings.internal.PrimerConfig::class.java.name,
                io.primer.android.data.settings.internal.PrimerConfig::class)
        // A container without the key returns null, which falls to the else branch and throws, so
        // that container counts as failed and the next is tried.
        val dependency = container.map[key]
        // An entry of the wrong type fails the cast with a ClassCastException, which is caught
        // below like any other failure.
        instance = when (dependency) {
          is Function0<*> -> dependency.invoke() as io.primer.android.data.settings.internal.PrimerConfig
          is Lazy<*> -> dependency.value as io.primer.android.data.settings.internal.PrimerConfig
          else -> throw IllegalStateException("Unregistered type ${io.primer.android.data.settings.internal.PrimerConfig::class} for a key ${io.primer.android.data.settings.internal.PrimerConfig::class.java.name}")
        }
      } catch (e: Exception) {
        // A null message is kept here but removed by filterNotNull when the error text is built.
        exceptionChain.add(e.message)
      }

      if (instance != null) {
        break
      }
    }

    if (instance == null) {
      // For example, if two containers both lack the key, each adds the same "Unregistered type"
      // message, so the chain shows it once with no arrow.
      throw IllegalStateException("Unable to resolve type ${io.primer.android.data.settings.internal.PrimerConfig::class.java.name} with dependency chain: ${exceptionChain.filterNotNull().joinToString(" -> ")}")
    } else {
      instance!!
    }

  }
      ,
      run {
    // Same container walk as above, this time for the BrandRegistry argument.
    var instance: io.primer.android.assets.ui.registry.BrandRegistry? = null
    val exceptionChain: MutableSet<String?> = mutableSetOf()

    // The first container that provides the dependency wins
    for (container in io.primer.android.internal.RegistryIterators.iterate(checkoutConfigContainer.sdk.invoke())) {
      try {
        val key =
            io.primer.android.internal.BindingKey(io.primer.android.assets.ui.registry.BrandRegistry::class.java.name,
                io.primer.android.assets.ui.registry.BrandRegistry::class)
        val dependency = container.map[key]
        instance = when (dependency) {
          is Function0<*> -> dependency.invoke() as io.primer.android.assets.ui.registry.BrandRegistry
          is Lazy<*> -> dependency.value as io.primer.android.assets.ui.registry.BrandRegistry
          else -> throw IllegalStateException("Unregistered type ${io.primer.android.assets.ui.registry.BrandRegistry::class} for a key ${io.primer.android.assets.ui.registry.BrandRegistry::class.java.name}")
        }
      } catch (e: Exception) {
        exceptionChain.add(e.message)
      }

      if (instance != null) {
        break
      }
    }

    if (instance == null) {
      throw IllegalStateException("Unable to resolve type ${io.primer.android.assets.ui.registry.BrandRegistry::class.java.name} with dependency chain: ${exceptionChain.filterNotNull().joinToString(" -> ")}")
    } else {
      instance!!
    }

  }
      )
}

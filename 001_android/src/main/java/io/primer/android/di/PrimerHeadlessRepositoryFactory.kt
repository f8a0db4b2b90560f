/*
 * Creates a DefaultPrimerHeadlessRepository from an Android Context and a PrimerConfig, each found
 * by searching the containers returned by RegistryIterators.iterate for
 * checkoutConfigContainer.sdk. For each type, the search keys every container's map with a
 * BindingKey of the class name and KClass. It accepts a Function0 entry by invoking it and a Lazy
 * entry by taking its value. A container that throws only adds its message to a chain. An
 * IllegalStateException reporting that chain ends the call when every container fails.
 */
package io.primer.android.di

@Suppress("FunctionMaxLength")
internal class PrimerHeadlessRepositoryFactory(
    private val checkoutConfigContainer: CheckoutConfigContainer,
) : Function0<io.primer.android.paymentMethods.core.domain.repository.PrimerHeadlessRepository> {

  /**
   * Context is resolved first and PrimerConfig second; an exception from the first block stops the
   * second from running.
   */
  override fun invoke(): io.primer.android.paymentMethods.core.domain.repository.PrimerHeadlessRepository = io.primer.android.paymentMethods.core.data.repository.DefaultPrimerHeadlessRepository(run {
    var instance: android.content.Context? = null
    // Messages are kept in first-seen order with duplicates removed, which shapes the joined text
    // of the final error.
    val exceptionChain: MutableSet<String?> = mutableSetOf()

    // The first container that provides the dependency wins
    for (container in io.primer.android.internal.RegistryIterators.iterate(checkoutConfigContainer.sdk.invoke())) {
      try {
        val key =
            io.primer.android.internal.BindingKey(android.content.Context::class.java.name,
                android.content.Context::class)
        // A missing key gives null here, so the when throws and this container is recorded as a
        // failure.
        val dependency = container.map[key]
        instance = when (dependency) {
          is Function0<*> -> dependency.invoke() as android.content.Context
          is Lazy<*> -> dependency.value as android.content.Context
          else -> throw IllegalStateException("Unregistered type ${android.content.Context::class} for a key ${android.content.Context::class.java.name}")
        }
      } catch (e: Exception) {
        // Catching Exception means a failed cast or an error raised inside a Function0 binding
        // also lets the search continue.
        exceptionChain.add(e.message)
      }

      if (instance != null) {
        // The loop stops at the first container that produced a value, so containers later in the
        // iteration are never read.
        break
      }
    }

    if (instance == null) {
      // Messages are joined with " -> "; null messages are filtered out, so the chain can be empty
      // if every failure had no message.
      throw IllegalStateException("Unable to resolve type ${android.content.Context::class.java.name} with dependency chain: ${exceptionChain.filterNotNull().joinToString(" -> ")}")
    } else {
      instance!!
    }

  }
      ,
      run {
    // Same search again, now for the PrimerConfig argument.
    var instance: io.primer.android.data.settings.internal.PrimerConfig? = null
    val exceptionChain: MutableSet<String?> = mutableSetOf()

    // The first container that provides the dependency wins
    for (container in io.primer.android.internal.RegistryIterators.iterate(checkoutConfigContainer.sdk.invoke())) {
      try {
        val key =
            io.primer.android.internal.BindingKey(io.primer.android.data.settings.internal.PrimerConfig::class.java.name,
                io.primer.android.data.settings.internal.PrimerConfig::class)
        val dependency = container.map[key]
        instance = when (dependency) {
          is Function0<*> -> dependency.invoke() as io.primer.android.data.settings.internal.PrimerConfig
          is Lazy<*> -> dependency.value as io.primer.android.data.settings.internal.PrimerConfig
          else -> throw IllegalStateException("Unregistered type ${io.primer.android.data.settings.internal.PrimerConfig::class} for a key ${io.primer.android.data.settings.internal.PrimerConfig::class.java.name}")
        }
      } catch (e: Exception) {
        exceptionChain.add(e.message)
      }

      if (instance != null) {
        break
      }
    }

    if (instance == null) {
      throw IllegalStateException("Unable to resolve type ${io.primer.android.data.settings.internal.PrimerConfig::class.java.name} with dependency chain: ${exceptionChain.filterNotNull().joinToString(" -> ")}")
    } else {
      instance!!
    }

  }
      )
}

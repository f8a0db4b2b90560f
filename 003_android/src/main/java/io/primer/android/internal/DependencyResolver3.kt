/*
 * Builds a ResolvedDependencies bundle by resolving eighteen bindings one after another and
 * passing them to its constructor by name. Seventeen of them follow one pattern: a fresh iterator
 * walks the containers in graph.cache, casts each to MapHolder and looks up a BindingKey made from
 * the type's Java class name and its KClass. A Function0 provider is invoked and a Lazy provider
 * yields its value, and any Exception raised while trying a container is recorded so that the next
 * container can be tried. AsyncPaymentMethodDeeplinkRepository alone is read straight from
 * graph.map with no fallback. The first type that no container supplies throws
 * IllegalStateException and ends the whole resolution, so the types after it are never looked up.
 */
package io.primer.android.internal

public class DependencyResolver3(
  private val graph: DependencyGraph,
) : () -> ResolvedDependencies {
  /**
   * Every call runs the full resolution again and nothing is cached in this class, so Function0
   * providers are called anew each time. Lazy providers built with the standard lazy
   * implementations return the value they stored on first access.
   */
  override fun invoke(): ResolvedDependencies = resolveDependencies()

  /**
   * Looks up each dependency in the registered containers in turn. A type that none of them
   * provides fails with the messages collected along the way as its dependency chain.
   */
  @Suppress(
    "NAME_SHADOWING",
    "NestedBlockDepth",
    "ReturnCount",
    "TooGenericExceptionCaught",
  )
  fun resolveDependencies(): ResolvedDependencies {
    // Holds one failure message per container that could not supply ValidateTokenRepository,
    // appended after whatever CollectionFactory.create returns for the class name. It is read only
    // if every container fails, and on success its contents are simply dropped.
    val validateTokenRepositoryErrors =
      io.primer.android.internal.CollectionFactory.create(io.primer.android.internal.ValidateTokenRepository::class.java.name, "getName(...)")
    // Each type gets its own iterator, so every lookup starts again at the first container in
    // graph.cache. The container order therefore decides which binding wins when two containers
    // register the same key.
    val validateTokenRepositoryIterator =
      io.primer.android.internal.RegistryIterators.iterate(graph.cache)
    // Stays null until some container yields an instance, and that is the only thing that ends the
    // loop before the containers run out.
    var validateTokenRepositoryItem: io.primer.android.internal.ValidateTokenRepository? = null
    // Stops at the first container that supplies the type, so later containers are never asked.
    // With an empty cache the body never runs, the item stays null, and the check after the loop
    // throws with no per-container messages.
    while (
      validateTokenRepositoryItem == null &&
        validateTokenRepositoryIterator.hasNext()
    ) {
      validateTokenRepositoryItem =
        try {
          // Each element must be a MapHolder. A container of another type makes this cast throw
          // ClassCastException, and the catch below records that as one failed container instead
          // of aborting. The key pairs the Java class name with the KClass, so a binding
          // registered under another name or class is not matched and get returns null.
          val validateTokenRepositoryProvider =
            (
              validateTokenRepositoryIterator.next()
                .let { it as io.primer.android.internal.MapHolder }
            )
              .map
              .get(
                io.primer.android.internal.BindingKey(
                  io.primer.android.internal.ValidateTokenRepository::class.java.name,
                  io.primer.android.internal.ValidateTokenRepository::class,
                ),
              )

          // A null from a missing key matches neither provider branch and falls to else. Example:
          // the cache holds containers A and B, A lacks the key and B maps it to a Lazy. The first
          // pass records A's Unregistered type message, the second returns B's value, and the loop
          // exits without the messages ever being used.
          when (validateTokenRepositoryProvider) {
            is Function0<*> -> {
              // Called on every resolution, so any work the provider does runs each time. If it
              // returns null or an object of another type, the cast throws and the container
              // counts as failed.
              validateTokenRepositoryProvider.invoke()
                as io.primer.android.internal.ValidateTokenRepository
            }

            is Lazy<*> -> {
              // An exception thrown while the Lazy initialises surfaces on this read and is caught
              // like any other failure, so the next container is tried.
              validateTokenRepositoryProvider.value
                as io.primer.android.internal.ValidateTokenRepository
            }

            else -> {
              // Throws IllegalStateException inside the try, so it becomes this container's
              // recorded message and the search moves on rather than failing hard.
              error(
                "Unregistered type ${io.primer.android.internal.ValidateTokenRepository::class}",
              )
            }
          }
        } catch (
          @Suppress("TooGenericExceptionCaught", "SwallowedException")
          e: Exception,
        ) {
          // Only Exception subclasses land here, so an Error thrown by a provider escapes
          // resolveDependencies unrecorded. A null message is still added here and is dropped
          // later by filterNotNull.
          validateTokenRepositoryErrors.add(e.message)
          // This is always null at this point, because the loop body runs only while the item is
          // null, so the assignment keeps the search going.
          validateTokenRepositoryItem
        }
    }

    // The item is null here only when every container failed. Example: two containers that both
    // lack the key yield "Unable to resolve type … with dependency chain: m1 -> m2", where m1 and
    // m2 are their Unregistered type texts. Throwing ends the method, and any providers already
    // run for earlier types have already had their effects.
    @Suppress("UNCHECKED_CAST")
    val validateTokenRepository =
      validateTokenRepositoryItem as? io.primer.android.internal.ValidateTokenRepository
        ?: error(
          "Unable to resolve type ${io.primer.android.internal.ValidateTokenRepository::class.java.name} with dependency chain: ${validateTokenRepositoryErrors.filterNotNull()
            .joinToString(" -> ")}",
        )

    // A separate message list per type keeps one type's failures out of another type's chain text.
    val clientTokenRepositoryErrors =
      io.primer.android.internal.CollectionFactory.create(io.primer.android.internal.ClientTokenRepository::class.java.name, "getName(...)")
    // The walk restarts at the first container even if ValidateTokenRepository was found further
    // along, because each type is searched independently.
    val clientTokenRepositoryIterator =
      io.primer.android.internal.RegistryIterators.iterate(graph.cache)
    var clientTokenRepositoryItem: io.primer.android.internal.ClientTokenRepository? = null
    while (
      clientTokenRepositoryItem == null &&
        clientTokenRepositoryIterator.hasNext()
    ) {
      // Reached only after ValidateTokenRepository resolved, since a failure there threw before
      // this block.
      clientTokenRepositoryItem =
        try {
          val clientTokenRepositoryProvider =
            (
              clientTokenRepositoryIterator.next()
                .let { it as io.primer.android.internal.MapHolder }
            )
              .map
              .get(
                io.primer.android.internal.BindingKey(
                  io.primer.android.internal.ClientTokenRepository::class.java.name,
                  io.primer.android.internal.ClientTokenRepository::class,
                ),
              )

          when (clientTokenRepositoryProvider) {
            is Function0<*> -> {
              clientTokenRepositoryProvider.invoke()
                as io.primer.android.internal.ClientTokenRepository
            }

            is Lazy<*> -> {
              clientTokenRepositoryProvider.value
                as io.primer.android.internal.ClientTokenRepository
            }

            else -> {
              error(
                "Unregistered type ${io.primer.android.internal.ClientTokenRepository::class}",
              )
            }
          }
        } catch (
          @Suppress("TooGenericExceptionCaught", "SwallowedException")
          e: Exception,
        ) {
          // A container that failed for an earlier type may still supply this one, because each
          // type keeps its own message list and iterator.
          clientTokenRepositoryErrors.add(e.message)
          clientTokenRepositoryItem
        }
    }

    @Suppress("UNCHECKED_CAST")
    val clientTokenRepository =
      clientTokenRepositoryItem as? io.primer.android.internal.ClientTokenRepository
        ?: error(
          "Unable to resolve type ${io.primer.android.internal.ClientTokenRepository::class.java.name} with dependency chain: ${clientTokenRepositoryErrors.filterNotNull()
            .joinToString(" -> ")}",
        )

    // The same search again, run in the fixed order of this method, so resolution order is the
    // order of these blocks and not the constructor's parameter order.
    val paymentMethodRepositoryErrors =
      io.primer.android.internal.CollectionFactory.create(io.primer.android.internal.PaymentMethodRepository::class.java.name, "getName(...)")
    val paymentMethodRepositoryIterator =
      io.primer.android.internal.RegistryIterators.iterate(graph.cache)
    var paymentMethodRepositoryItem: io.primer.android.internal.PaymentMethodRepository? = null
    // With n containers, each type costs at most n map lookups. Example: with 3 containers and all
    // seventeen cache-based types found only in the last one, a full resolution makes 51 lookups
    // plus the single direct one on graph.map.
    while (
      paymentMethodRepositoryItem == null &&
        paymentMethodRepositoryIterator.hasNext()
    ) {
      paymentMethodRepositoryItem =
        try {
          val paymentMethodRepositoryProvider =
            (
              paymentMethodRepositoryIterator.next()
                .let { it as io.primer.android.internal.MapHolder }
            )
              .map
              .get(
                io.primer.android.internal.BindingKey(
                  io.primer.android.internal.PaymentMethodRepository::class.java.name,
                  io.primer.android.internal.PaymentMethodRepository::class,
                ),
              )

          // Function0 is tested first, so a provider that is both a Function0 and a Lazy is
          // invoked, not read through value.
          when (paymentMethodRepositoryProvider) {
            is Function0<*> -> {
              paymentMethodRepositoryProvider.invoke()
                as io.primer.android.internal.PaymentMethodRepository
            }

            is Lazy<*> -> {
              paymentMethodRepositoryProvider.value
                as io.primer.android.internal.PaymentMethodRepository
            }

            else -> {
              error(
                "Unregistered type ${io.primer.android.internal.PaymentMethodRepository::class}",
              )
            }
          }
        } catch (
          @Suppress("TooGenericExceptionCaught", "SwallowedException")
          e: Exception,
        ) {
          paymentMethodRepositoryErrors.add(e.message)
          paymentMethodRepositoryItem
        }
    }

    @Suppress("UNCHECKED_CAST")
    val paymentMethodRepository =
      paymentMethodRepositoryItem as? io.primer.android.internal.PaymentMethodRepository
        ?: error(
          "Unable to resolve type ${io.primer.android.internal.PaymentMethodRepository::class.java.name} with dependency chain: ${paymentMethodRepositoryErrors.filterNotNull()
            .joinToString(" -> ")}",
        )

    // Messages are appended in container order, so the chain text reads as the outcome of each
    // container visited before the search gave up.
    val paymentResultRepositoryErrors =
      io.primer.android.internal.CollectionFactory.create(io.primer.android.internal.PaymentResultRepository::class.java.name, "getName(...)")
    val paymentResultRepositoryIterator =
      io.primer.android.internal.RegistryIterators.iterate(graph.cache)
    var paymentResultRepositoryItem: io.primer.android.internal.PaymentResultRepository? = null
    while (
      paymentResultRepositoryItem == null &&
        paymentResultRepositoryIterator.hasNext()
    ) {
      paymentResultRepositoryItem =
        try {
          val paymentResultRepositoryProvider =
            (
              paymentResultRepositoryIterator.next()
                .let { it as io.primer.android.internal.MapHolder }
            )
              .map
              .get(
                io.primer.android.internal.BindingKey(
                  io.primer.android.internal.PaymentResultRepository::class.java.name,
                  io.primer.android.internal.PaymentResultRepository::class,
                ),
              )

          when (paymentResultRepositoryProvider) {
            is Function0<*> -> {
              paymentResultRepositoryProvider.invoke()
                as io.primer.android.internal.PaymentResultRepository
            }

            is Lazy<*> -> {
              paymentResultRepositoryProvider.value
                as io.primer.android.internal.PaymentResultRepository
            }

            else -> {
              error(
                "Unregistered type ${io.primer.android.internal.PaymentResultRepository::class}",
              )
            }
          }
        } catch (
          @Suppress("TooGenericExceptionCaught", "SwallowedException")
          e: Exception,
        ) {
          // For a binding whose provider returns the wrong type, the recorded message is that of
          // the failed cast, which makes the mismatch visible in the final chain.
          paymentResultRepositoryErrors.add(e.message)
          paymentResultRepositoryItem
        }
    }

    @Suppress("UNCHECKED_CAST")
    val paymentResultRepository =
      paymentResultRepositoryItem as? io.primer.android.internal.PaymentResultRepository
        ?: error(
          "Unable to resolve type ${io.primer.android.internal.PaymentResultRepository::class.java.name} with dependency chain: ${paymentResultRepositoryErrors.filterNotNull()
            .joinToString(" -> ")}",
        )

    // Resolved unconditionally like the types before it; a graph with no binding for
    // AnalyticsRepository makes the whole call fail at this point.
    val analyticsRepositoryErrors =
      io.primer.android.internal.CollectionFactory.create(io.primer.android.internal.AnalyticsRepository::class.java.name, "getName(...)")
    val analyticsRepositoryIterator =
      io.primer.android.internal.RegistryIterators.iterate(graph.cache)
    var analyticsRepositoryItem: io.primer.android.internal.AnalyticsRepository? = null
    while (
      analyticsRepositoryItem == null &&
        analyticsRepositoryIterator.hasNext()
    ) {
      analyticsRepositoryItem =
        try {
          val analyticsRepositoryProvider =
            (
              analyticsRepositoryIterator.next()
                .let { it as io.primer.android.internal.MapHolder }
            )
              .map
              .get(
                io.primer.android.internal.BindingKey(
                  io.primer.android.internal.AnalyticsRepository::class.java.name,
                  io.primer.android.internal.AnalyticsRepository::class,
                ),
              )

          when (analyticsRepositoryProvider) {
            is Function0<*> -> {
              analyticsRepositoryProvider.invoke()
                as io.primer.android.internal.AnalyticsRepository
            }

            is Lazy<*> -> {
              analyticsRepositoryProvider.value
                as io.primer.android.internal.AnalyticsRepository
            }

            else -> {
              error(
                "Unregistered type ${io.primer.android.internal.AnalyticsRepository::class}",
              )
            }
          }
        } catch (
          @Suppress("TooGenericExceptionCaught", "SwallowedException")
          e: Exception,
        ) {
          analyticsRepositoryErrors.add(e.message)
          analyticsRepositoryItem
        }
    }

    // Elements joined with " -> " between them: one recorded message prints alone, and zero
    // non-null messages leave the chain empty.
    @Suppress("UNCHECKED_CAST")
    val analyticsRepository =
      analyticsRepositoryItem as? io.primer.android.internal.AnalyticsRepository
        ?: error(
          "Unable to resolve type ${io.primer.android.internal.AnalyticsRepository::class.java.name} with dependency chain: ${analyticsRepositoryErrors.filterNotNull()
            .joinToString(" -> ")}",
        )

    // Looked up through the same containers as the other repositories; nothing here treats this
    // type differently.
    val mockConfigurationRepositoryErrors =
      io.primer.android.internal.CollectionFactory.create(io.primer.android.internal.MockConfigurationRepository::class.java.name, "getName(...)")
    val mockConfigurationRepositoryIterator =
      io.primer.android.internal.RegistryIterators.iterate(graph.cache)
    var mockConfigurationRepositoryItem: io.primer.android.internal.MockConfigurationRepository? = null
    while (
      mockConfigurationRepositoryItem == null &&
        mockConfigurationRepositoryIterator.hasNext()
    ) {
      mockConfigurationRepositoryItem =
        try {
          val mockConfigurationRepositoryProvider =
            (
              mockConfigurationRepositoryIterator.next()
                .let { it as io.primer.android.internal.MapHolder }
            )
              .map
              .get(
                io.primer.android.internal.BindingKey(
                  io.primer.android.internal.MockConfigurationRepository::class.java.name,
                  io.primer.android.internal.MockConfigurationRepository::class,
                ),
              )

          when (mockConfigurationRepositoryProvider) {
            is Function0<*> -> {
              mockConfigurationRepositoryProvider.invoke()
                as io.primer.android.internal.MockConfigurationRepository
            }

            is Lazy<*> -> {
              mockConfigurationRepositoryProvider.value
                as io.primer.android.internal.MockConfigurationRepository
            }

            else -> {
              error(
                "Unregistered type ${io.primer.android.internal.MockConfigurationRepository::class}",
              )
            }
          }
        } catch (
          @Suppress("TooGenericExceptionCaught", "SwallowedException")
          e: Exception,
        ) {
          // An exception thrown inside this provider is recorded and another container is tried,
          // so one faulty provider does not block a working duplicate further down the cache.
          mockConfigurationRepositoryErrors.add(e.message)
          mockConfigurationRepositoryItem
        }
    }

    @Suppress("UNCHECKED_CAST")
    val mockConfigurationRepository =
      mockConfigurationRepositoryItem as? io.primer.android.internal.MockConfigurationRepository
        ?: error(
          "Unable to resolve type ${io.primer.android.internal.MockConfigurationRepository::class.java.name} with dependency chain: ${mockConfigurationRepositoryErrors.filterNotNull()
            .joinToString(" -> ")}",
        )

    // Resolved by the same search; its field in ResolvedDependencies is filled only from this
    // lookup.
    val emptyHolder2Errors =
      io.primer.android.internal.CollectionFactory.create(io.primer.android.internal.EmptyHolder2::class.java.name, "getName(...)")
    val emptyHolder2Iterator =
      io.primer.android.internal.RegistryIterators.iterate(graph.cache)
    var emptyHolder2Item: io.primer.android.internal.EmptyHolder2? = null
    while (
      emptyHolder2Item == null &&
        emptyHolder2Iterator.hasNext()
    ) {
      emptyHolder2Item =
        try {
          val emptyHolder2Provider =
            (
              emptyHolder2Iterator.next()
                .let { it as io.primer.android.internal.MapHolder }
            )
              .map
              .get(
                io.primer.android.internal.BindingKey(
                  io.primer.android.internal.EmptyHolder2::class.java.name,
                  io.primer.android.internal.EmptyHolder2::class,
                ),
              )

          when (emptyHolder2Provider) {
            is Function0<*> -> {
              emptyHolder2Provider.invoke()
                as io.primer.android.internal.EmptyHolder2
            }

            is Lazy<*> -> {
              emptyHolder2Provider.value
                as io.primer.android.internal.EmptyHolder2
            }

            else -> {
              error(
                "Unregistered type ${io.primer.android.internal.EmptyHolder2::class}",
              )
            }
          }
        } catch (
          @Suppress("TooGenericExceptionCaught", "SwallowedException")
          e: Exception,
        ) {
          emptyHolder2Errors.add(e.message)
          emptyHolder2Item
        }
    }

    @Suppress("UNCHECKED_CAST")
    val emptyHolder2 =
      emptyHolder2Item as? io.primer.android.internal.EmptyHolder2
        ?: error(
          "Unable to resolve type ${io.primer.android.internal.EmptyHolder2::class.java.name} with dependency chain: ${emptyHolder2Errors.filterNotNull()
            .joinToString(" -> ")}",
        )

    // The key uses ConfigurationHolder's own class name, so a binding must be registered under
    // that exact type and not under a supertype or subtype.
    val configurationHolderErrors =
      io.primer.android.internal.CollectionFactory.create(io.primer.android.internal.ConfigurationHolder::class.java.name, "getName(...)")
    val configurationHolderIterator =
      io.primer.android.internal.RegistryIterators.iterate(graph.cache)
    var configurationHolderItem: io.primer.android.internal.ConfigurationHolder? = null
    while (
      configurationHolderItem == null &&
        configurationHolderIterator.hasNext()
    ) {
      configurationHolderItem =
        try {
          val configurationHolderProvider =
            (
              configurationHolderIterator.next()
                .let { it as io.primer.android.internal.MapHolder }
            )
              .map
              .get(
                io.primer.android.internal.BindingKey(
                  io.primer.android.internal.ConfigurationHolder::class.java.name,
                  io.primer.android.internal.ConfigurationHolder::class,
                ),
              )

          when (configurationHolderProvider) {
            is Function0<*> -> {
              configurationHolderProvider.invoke()
                as io.primer.android.internal.ConfigurationHolder
            }

            is Lazy<*> -> {
              configurationHolderProvider.value
                as io.primer.android.internal.ConfigurationHolder
            }

            else -> {
              error(
                "Unregistered type ${io.primer.android.internal.ConfigurationHolder::class}",
              )
            }
          }
        } catch (
          @Suppress("TooGenericExceptionCaught", "SwallowedException")
          e: Exception,
        ) {
          configurationHolderErrors.add(e.message)
          configurationHolderItem
        }
    }

    // Throws before ThreeDsRepository and everything after it are looked up, so a missing
    // ConfigurationHolder reports only its own chain.
    @Suppress("UNCHECKED_CAST")
    val configurationHolder =
      configurationHolderItem as? io.primer.android.internal.ConfigurationHolder
        ?: error(
          "Unable to resolve type ${io.primer.android.internal.ConfigurationHolder::class.java.name} with dependency chain: ${configurationHolderErrors.filterNotNull()
            .joinToString(" -> ")}",
        )

    // Reached only when every earlier type resolved; a failure report names just the first type
    // that could not be found.
    val threeDsRepositoryErrors =
      io.primer.android.internal.CollectionFactory.create(io.primer.android.internal.ThreeDsRepository::class.java.name, "getName(...)")
    val threeDsRepositoryIterator =
      io.primer.android.internal.RegistryIterators.iterate(graph.cache)
    var threeDsRepositoryItem: io.primer.android.internal.ThreeDsRepository? = null
    while (
      threeDsRepositoryItem == null &&
        threeDsRepositoryIterator.hasNext()
    ) {
      threeDsRepositoryItem =
        try {
          val threeDsRepositoryProvider =
            (
              threeDsRepositoryIterator.next()
                .let { it as io.primer.android.internal.MapHolder }
            )
              .map
              .get(
                io.primer.android.internal.BindingKey(
                  io.primer.android.internal.ThreeDsRepository::class.java.name,
                  io.primer.android.internal.ThreeDsRepository::class,
                ),
              )

          when (threeDsRepositoryProvider) {
            is Function0<*> -> {
              threeDsRepositoryProvider.invoke()
                as io.primer.android.internal.ThreeDsRepository
            }

            is Lazy<*> -> {
              threeDsRepositoryProvider.value
                as io.primer.android.internal.ThreeDsRepository
            }

            else -> {
              error(
                "Unregistered type ${io.primer.android.internal.ThreeDsRepository::class}",
              )
            }
          }
        } catch (
          @Suppress("TooGenericExceptionCaught", "SwallowedException")
          e: Exception,
        ) {
          threeDsRepositoryErrors.add(e.message)
          threeDsRepositoryItem
        }
    }

    @Suppress("UNCHECKED_CAST")
    val threeDsRepository =
      threeDsRepositoryItem as? io.primer.android.internal.ThreeDsRepository
        ?: error(
          "Unable to resolve type ${io.primer.android.internal.ThreeDsRepository::class.java.name} with dependency chain: ${threeDsRepositoryErrors.filterNotNull()
            .joinToString(" -> ")}",
        )

    // Goes through the same container walk; its field in ResolvedDependencies is filled only from
    // this lookup.
    val emptyMarker2Errors =
      io.primer.android.internal.CollectionFactory.create(io.primer.android.internal.EmptyMarker2::class.java.name, "getName(...)")
    val emptyMarker2Iterator =
      io.primer.android.internal.RegistryIterators.iterate(graph.cache)
    var emptyMarker2Item: io.primer.android.internal.EmptyMarker2? = null
    while (
      emptyMarker2Item == null &&
        emptyMarker2Iterator.hasNext()
    ) {
      emptyMarker2Item =
        try {
          val emptyMarker2Provider =
            (
              emptyMarker2Iterator.next()
                .let { it as io.primer.android.internal.MapHolder }
            )
              .map
              .get(
                io.primer.android.internal.BindingKey(
                  io.primer.android.internal.EmptyMarker2::class.java.name,
                  io.primer.android.internal.EmptyMarker2::class,
                ),
              )

          when (emptyMarker2Provider) {
            is Function0<*> -> {
              emptyMarker2Provider.invoke()
                as io.primer.android.internal.EmptyMarker2
            }

            is Lazy<*> -> {
              emptyMarker2Provider.value
                as io.primer.android.internal.EmptyMarker2
            }

            else -> {
              error(
                "Unregistered type ${io.primer.android.internal.EmptyMarker2::class}",
              )
            }
          }
        } catch (
          @Suppress("TooGenericExceptionCaught", "SwallowedException")
          e: Exception,
        ) {
          emptyMarker2Errors.add(e.message)
          emptyMarker2Item
        }
    }

    @Suppress("UNCHECKED_CAST")
    val emptyMarker2 =
      emptyMarker2Item as? io.primer.android.internal.EmptyMarker2
        ?: error(
          "Unable to resolve type ${io.primer.android.internal.EmptyMarker2::class.java.name} with dependency chain: ${emptyMarker2Errors.filterNotNull()
            .joinToString(" -> ")}",
        )

    // From here on the search is unchanged, so moving a block changes only which failure is
    // reported first and which providers run before it.
    val baseErrorEventResolverErrors =
      io.primer.android.internal.CollectionFactory.create(io.primer.android.internal.BaseErrorEventResolver::class.java.name, "getName(...)")
    val baseErrorEventResolverIterator =
      io.primer.android.internal.RegistryIterators.iterate(graph.cache)
    var baseErrorEventResolverItem: io.primer.android.internal.BaseErrorEventResolver? = null
    while (
      baseErrorEventResolverItem == null &&
        baseErrorEventResolverIterator.hasNext()
    ) {
      baseErrorEventResolverItem =
        try {
          val baseErrorEventResolverProvider =
            (
              baseErrorEventResolverIterator.next()
                .let { it as io.primer.android.internal.MapHolder }
            )
              .map
              .get(
                io.primer.android.internal.BindingKey(
                  io.primer.android.internal.BaseErrorEventResolver::class.java.name,
                  io.primer.android.internal.BaseErrorEventResolver::class,
                ),
              )

          when (baseErrorEventResolverProvider) {
            is Function0<*> -> {
              baseErrorEventResolverProvider.invoke()
                as io.primer.android.internal.BaseErrorEventResolver
            }

            is Lazy<*> -> {
              baseErrorEventResolverProvider.value
                as io.primer.android.internal.BaseErrorEventResolver
            }

            else -> {
              error(
                "Unregistered type ${io.primer.android.internal.BaseErrorEventResolver::class}",
              )
            }
          }
        } catch (
          @Suppress("TooGenericExceptionCaught", "SwallowedException")
          e: Exception,
        ) {
          baseErrorEventResolverErrors.add(e.message)
          baseErrorEventResolverItem
        }
    }

    @Suppress("UNCHECKED_CAST")
    val baseErrorEventResolver =
      baseErrorEventResolverItem as? io.primer.android.internal.BaseErrorEventResolver
        ?: error(
          "Unable to resolve type ${io.primer.android.internal.BaseErrorEventResolver::class.java.name} with dependency chain: ${baseErrorEventResolverErrors.filterNotNull()
            .joinToString(" -> ")}",
        )

    // As elsewhere, a binding present in no container of graph.cache ends the method here, even if
    // graph.map holds it.
    val eventDispatcherErrors =
      io.primer.android.internal.CollectionFactory.create(io.primer.android.internal.EventDispatcher::class.java.name, "getName(...)")
    val eventDispatcherIterator =
      io.primer.android.internal.RegistryIterators.iterate(graph.cache)
    var eventDispatcherItem: io.primer.android.internal.EventDispatcher? = null
    while (
      eventDispatcherItem == null &&
        eventDispatcherIterator.hasNext()
    ) {
      eventDispatcherItem =
        try {
          @Suppress("NAME_SHADOWING")
          val eventDispatcherProvider =
            (
              eventDispatcherIterator.next()
                .let { it as io.primer.android.internal.MapHolder }
            )
              .map
              .get(
                io.primer.android.internal.BindingKey(
                  io.primer.android.internal.EventDispatcher::class.java.name,
                  io.primer.android.internal.EventDispatcher::class,
                ),
              )

          when (eventDispatcherProvider) {
            is Function0<*> -> {
              eventDispatcherProvider.invoke()
                as io.primer.android.internal.EventDispatcher
            }

            is Lazy<*> -> {
              eventDispatcherProvider.value
                as io.primer.android.internal.EventDispatcher
            }

            else -> {
              error(
                "Unregistered type ${io.primer.android.internal.EventDispatcher::class}",
              )
            }
          }
        } catch (
          @Suppress("TooGenericExceptionCaught", "SwallowedException")
          e: Exception,
        ) {
          eventDispatcherErrors.add(e.message)
          eventDispatcherItem
        }
    }

    @Suppress("UNCHECKED_CAST")
    val eventDispatcher =
      eventDispatcherItem as? io.primer.android.internal.EventDispatcher
        ?: error(
          "Unable to resolve type ${io.primer.android.internal.EventDispatcher::class.java.name} with dependency chain: ${eventDispatcherErrors.filterNotNull()
            .joinToString(" -> ")}",
        )

    // Searched after EventDispatcher, so a LogReporter provider never runs when EventDispatcher
    // cannot be found.
    val logReporterErrors =
      io.primer.android.internal.CollectionFactory.create(io.primer.android.internal.LogReporter::class.java.name, "getName(...)")
    val logReporterIterator =
      io.primer.android.internal.RegistryIterators.iterate(graph.cache)
    var logReporterItem: io.primer.android.internal.LogReporter? = null
    while (
      logReporterItem == null &&
        logReporterIterator.hasNext()
    ) {
      logReporterItem =
        try {
          @Suppress("NAME_SHADOWING")
          val logReporterProvider =
            (
              logReporterIterator.next()
                .let { it as io.primer.android.internal.MapHolder }
            )
              .map
              .get(
                io.primer.android.internal.BindingKey(
                  io.primer.android.internal.LogReporter::class.java.name,
                  io.primer.android.internal.LogReporter::class,
                ),
              )

          when (logReporterProvider) {
            is Function0<*> -> {
              logReporterProvider.invoke()
                as io.primer.android.internal.LogReporter
            }

            is Lazy<*> -> {
              logReporterProvider.value as io.primer.android.internal.LogReporter
            }

            else -> {
              error(
                "Unregistered type ${io.primer.android.internal.LogReporter::class}",
              )
            }
          }
        } catch (
          @Suppress("TooGenericExceptionCaught", "SwallowedException")
          e: Exception,
        ) {
          logReporterErrors.add(e.message)
          logReporterItem
        }
    }

    // Same null check and message format as the other types, only laid out on fewer lines.
    @Suppress("UNCHECKED_CAST")
    val logReporter =
      logReporterItem as? io.primer.android.internal.LogReporter ?: error(
        "Unable to resolve type ${io.primer.android.internal.LogReporter::class.java.name} with dependency chain: ${logReporterErrors.filterNotNull()
          .joinToString(" -> ")}",
      )

    // PrimerConfig lives in a different package, and its key uses that class's full name, so a
    // binding registered under a same-named class in io.primer.android.internal would not match.
    val primerConfigErrors =
      io.primer.android.internal.CollectionFactory.create(io.primer.android.data.settings.internal.PrimerConfig::class.java.name, "getName(...)")
    val primerConfigIterator =
      io.primer.android.internal.RegistryIterators.iterate(graph.cache)
    var primerConfigItem: io.primer.android.data.settings.internal.PrimerConfig? = null
    while (
      primerConfigItem == null &&
        primerConfigIterator.hasNext()
    ) {
      primerConfigItem =
        try {
          val primerConfigProvider =
            (
              primerConfigIterator.next()
                .let { it as io.primer.android.internal.MapHolder }
            )
              .map
              .get(
                io.primer.android.internal.BindingKey(
                  io.primer.android.data.settings.internal.PrimerConfig::class.java.name,
                  io.primer.android.data.settings.internal.PrimerConfig::class,
                ),
              )

          // A provider stored under this key that is neither a Function0 nor a Lazy, for example a
          // bare instance, falls to else and is treated as unregistered in that container.
          when (primerConfigProvider) {
            is Function0<*> -> {
              primerConfigProvider.invoke()
                as io.primer.android.data.settings.internal.PrimerConfig
            }

            is Lazy<*> -> {
              primerConfigProvider.value
                as io.primer.android.data.settings.internal.PrimerConfig
            }

            else -> {
              error(
                "Unregistered type ${io.primer.android.data.settings.internal.PrimerConfig::class}",
              )
            }
          }
        } catch (
          @Suppress("TooGenericExceptionCaught", "SwallowedException")
          e: Exception,
        ) {
          primerConfigErrors.add(e.message)
          primerConfigItem
        }
    }

    @Suppress("UNCHECKED_CAST")
    val primerConfig =
      primerConfigItem as? io.primer.android.data.settings.internal.PrimerConfig
        ?: error(
          "Unable to resolve type ${io.primer.android.data.settings.internal.PrimerConfig::class.java.name} with dependency chain: ${primerConfigErrors.filterNotNull()
            .joinToString(" -> ")}",
        )

    // Another independent walk over graph.cache, with its own message list and its own iterator.
    val paymentMethodDescriptorsRepositoryErrors =
      io.primer.android.internal.CollectionFactory.create(io.primer.android.internal.PaymentMethodDescriptorsRepository::class.java.name, "getName(...)")
    val paymentMethodDescriptorsRepositoryIterator =
      io.primer.android.internal.RegistryIterators.iterate(graph.cache)
    var paymentMethodDescriptorsRepositoryItem: io.primer.android.internal.PaymentMethodDescriptorsRepository? = null
    while (
      paymentMethodDescriptorsRepositoryItem == null &&
        paymentMethodDescriptorsRepositoryIterator.hasNext()
    ) {
      paymentMethodDescriptorsRepositoryItem =
        try {
          val paymentMethodDescriptorsRepositoryProvider =
            (
              paymentMethodDescriptorsRepositoryIterator.next()
                .let { it as io.primer.android.internal.MapHolder }
            )
              .map
              .get(
                io.primer.android.internal.BindingKey(
                  io.primer.android.internal.PaymentMethodDescriptorsRepository::class.java.name,
                  io.primer.android.internal.PaymentMethodDescriptorsRepository::class,
                ),
              )

          when (paymentMethodDescriptorsRepositoryProvider) {
            is Function0<*> -> {
              paymentMethodDescriptorsRepositoryProvider.invoke()
                as io.primer.android.internal.PaymentMethodDescriptorsRepository
            }

            is Lazy<*> -> {
              paymentMethodDescriptorsRepositoryProvider.value
                as io.primer.android.internal.PaymentMethodDescriptorsRepository
            }

            else -> {
              error(
                "Unregistered type ${io.primer.android.internal.PaymentMethodDescriptorsRepository::class}",
              )
            }
          }
        } catch (
          @Suppress("TooGenericExceptionCaught", "SwallowedException")
          e: Exception,
        ) {
          paymentMethodDescriptorsRepositoryErrors.add(e.message)
          paymentMethodDescriptorsRepositoryItem
        }
    }

    @Suppress("UNCHECKED_CAST")
    val paymentMethodDescriptorsRepository =
      paymentMethodDescriptorsRepositoryItem as? io.primer.android.internal.PaymentMethodDescriptorsRepository
        ?: error(
          "Unable to resolve type ${io.primer.android.internal.PaymentMethodDescriptorsRepository::class.java.name} with dependency chain: ${paymentMethodDescriptorsRepositoryErrors.filterNotNull()
            .joinToString(" -> ")}",
        )

    // The last cache-based type before the direct lookup; if it fails, the graph.map read below
    // never happens.
    val retailOutletRepository2Errors =
      io.primer.android.internal.CollectionFactory.create(io.primer.android.internal.RetailOutletRepository2::class.java.name, "getName(...)")
    val retailOutletRepository2Iterator =
      io.primer.android.internal.RegistryIterators.iterate(graph.cache)
    var retailOutletRepository2Item: io.primer.android.internal.RetailOutletRepository2? = null
    while (
      retailOutletRepository2Item == null &&
        retailOutletRepository2Iterator.hasNext()
    ) {
      retailOutletRepository2Item =
        try {
          val retailOutletRepository2Provider =
            (
              retailOutletRepository2Iterator.next()
                .let { it as io.primer.android.internal.MapHolder }
            )
              .map
              .get(
                io.primer.android.internal.BindingKey(
                  io.primer.android.internal.RetailOutletRepository2::class.java.name,
                  io.primer.android.internal.RetailOutletRepository2::class,
                ),
              )

          when (retailOutletRepository2Provider) {
            is Function0<*> -> {
              retailOutletRepository2Provider.invoke()
                as io.primer.android.internal.RetailOutletRepository2
            }

            is Lazy<*> -> {
              retailOutletRepository2Provider.value
                as io.primer.android.internal.RetailOutletRepository2
            }

            else -> {
              error(
                "Unregistered type ${io.primer.android.internal.RetailOutletRepository2::class}",
              )
            }
          }
        } catch (
          @Suppress("TooGenericExceptionCaught", "SwallowedException")
          e: Exception,
        ) {
          retailOutletRepository2Errors.add(e.message)
          retailOutletRepository2Item
        }
    }

    @Suppress("UNCHECKED_CAST")
    val retailOutletRepository2 =
      retailOutletRepository2Item as? io.primer.android.internal.RetailOutletRepository2
        ?: error(
          "Unable to resolve type ${io.primer.android.internal.RetailOutletRepository2::class.java.name} with dependency chain: ${retailOutletRepository2Errors.filterNotNull()
            .joinToString(" -> ")}",
        )

    // Unlike every other type, this one is read once from graph.map and not searched through
    // graph.cache, so a binding that exists only in some cached container is not found here.
    val asyncPaymentMethodDeeplinkRepositoryProvider =
      graph
        .map
        .get(
          io.primer.android.internal.BindingKey(
            io.primer.android.internal.AsyncPaymentMethodDeeplinkRepository::class.java.name,
            io.primer.android.internal.AsyncPaymentMethodDeeplinkRepository::class,
          ),
        )
    // There is no try around this lookup: a missing key, a failing provider or a wrong type
    // propagates straight out of resolveDependencies instead of being recorded.
    val asyncPaymentMethodDeeplinkRepository =
      when (asyncPaymentMethodDeeplinkRepositoryProvider) {
        is Function0<*> -> {
          asyncPaymentMethodDeeplinkRepositoryProvider.invoke()
            as io.primer.android.internal.AsyncPaymentMethodDeeplinkRepository
        }

        is Lazy<*> -> {
          asyncPaymentMethodDeeplinkRepositoryProvider.value
            as io.primer.android.internal.AsyncPaymentMethodDeeplinkRepository
        }

        else -> {
          // The message carries no dependency chain, because there is only one place to look and
          // no per-container messages to join.
          error(
            "Unregistered type ${io.primer.android.internal.AsyncPaymentMethodDeeplinkRepository::class}",
          )
        }
      }
    // Searched only after the direct lookup succeeded, and like it, this type is required for any
    // result to be returned.
    val stripeAchPostPaymentCreationEventResolverErrors =
      io.primer.android.internal.CollectionFactory.create(io.primer.android.internal.StripeAchPostPaymentCreationEventResolver::class.java.name, "getName(...)")
    val stripeAchPostPaymentCreationEventResolverIterator =
      io.primer.android.internal.RegistryIterators.iterate(graph.cache)
    var stripeAchPostPaymentCreationEventResolverItem: io.primer.android.internal.StripeAchPostPaymentCreationEventResolver? = null
    while (
      stripeAchPostPaymentCreationEventResolverItem == null &&
        stripeAchPostPaymentCreationEventResolverIterator.hasNext()
    ) {
      stripeAchPostPaymentCreationEventResolverItem =
        try {
          @Suppress("NAME_SHADOWING")
          val stripeAchPostPaymentCreationEventResolverProvider =
            (
              stripeAchPostPaymentCreationEventResolverIterator.next()
                .let { it as io.primer.android.internal.MapHolder }
            )
              .map
              .get(
                io.primer.android.internal.BindingKey(
                  io.primer.android.internal.StripeAchPostPaymentCreationEventResolver::class.java.name,
                  io.primer.android.internal.StripeAchPostPaymentCreationEventResolver::class,
                ),
              )

          // Same provider handling as above; the NAME_SHADOWING suppression on the provider does
          // not change how it is looked up.
          when (stripeAchPostPaymentCreationEventResolverProvider) {
            is Function0<*> -> {
              stripeAchPostPaymentCreationEventResolverProvider.invoke()
                as io.primer.android.internal.StripeAchPostPaymentCreationEventResolver
            }

            is Lazy<*> -> {
              stripeAchPostPaymentCreationEventResolverProvider.value as io.primer.android.internal.StripeAchPostPaymentCreationEventResolver
            }

            else -> {
              error(
                "Unregistered type ${io.primer.android.internal.StripeAchPostPaymentCreationEventResolver::class}",
              )
            }
          }
        } catch (
          @Suppress("TooGenericExceptionCaught", "SwallowedException")
          e: Exception,
        ) {
          stripeAchPostPaymentCreationEventResolverErrors.add(e.message)
          stripeAchPostPaymentCreationEventResolverItem
        }
    }

    // This is the final point at which resolution can fail; past it all eighteen values are
    // non-null.
    @Suppress("UNCHECKED_CAST")
    val stripeAchPostPaymentCreationEventResolver =
      stripeAchPostPaymentCreationEventResolverItem as? io.primer.android.internal.StripeAchPostPaymentCreationEventResolver
        ?: error(
          "Unable to resolve type ${io.primer.android.internal.StripeAchPostPaymentCreationEventResolver::class.java.name} with dependency chain: ${stripeAchPostPaymentCreationEventResolverErrors.filterNotNull()
            .joinToString(" -> ")}",
        )

    // Named arguments tie each value to its parameter, so the order of the blocks above can change
    // without reordering this call.
    return io.primer.android.internal.ResolvedDependencies(
      validateTokenRepository = validateTokenRepository,
      clientTokenRepository = clientTokenRepository,
      paymentMethodRepository = paymentMethodRepository,
      paymentResultRepository = paymentResultRepository,
      analyticsRepository = analyticsRepository,
      mockConfigurationRepository = mockConfigurationRepository,
      emptyHolder2 = emptyHolder2,
      configurationHolder = configurationHolder,
      threeDsRepository = threeDsRepository,
      emptyMarker2 = emptyMarker2,
      baseErrorEventResolver = baseErrorEventResolver,
      eventDispatcher = eventDispatcher,
      logReporter = logReporter,
      primerConfig = primerConfig,
      paymentMethodDescriptorsRepository = paymentMethodDescriptorsRepository,
      retailOutletRepository2 = retailOutletRepository2,
      asyncPaymentMethodDeeplinkRepository = asyncPaymentMethodDeeplinkRepository,
      stripeAchPostPaymentCreationEventResolver = stripeAchPostPaymentCreationEventResolver,
    )
  }
}

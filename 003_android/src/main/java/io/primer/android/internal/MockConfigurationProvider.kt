/*
 * Builds a MockConfigurationWrapper around the MockConfigurationRepository found in the registry's
 * binding map, and works as a no-argument function that does the same. The lookup key pairs the
 * repository's class name with its class. A factory entry is called on every resolve, while a lazy
 * entry returns its one cached value. A missing key or any other holder type throws
 * IllegalStateException.
 */
package io.primer.android.internal

import kotlin.Lazy

class MockConfigurationProvider(private val registry: MockConfigurationDependencyModule) : () -> MockConfigurationWrapper {

    fun resolveConfiguration(): MockConfigurationWrapper {
        return MockConfigurationWrapper(resolveMockConfigurationRepository(registry.getMapHolder()))
    }

    // Registered entries are either factories or lazily created instances.
    private fun resolveMockConfigurationRepository(map: Map<BindingKey, Any>): MockConfigurationRepository =
        when (val resultHolder =
            map[BindingKey(
                MockConfigurationRepository::class.java.name,
                MockConfigurationRepository::class
            )]) {
            is Function0<*> -> resultHolder() as MockConfigurationRepository

            is Lazy<*> -> resultHolder.value as MockConfigurationRepository

            else -> error("Unregistered type ${MockConfigurationRepository::class}")
        }

    override fun invoke(): MockConfigurationWrapper {
        return resolveConfiguration()
    }
}

/*
 * Builds a ConfigurationFlowUseCase around the MockConfigurationRepository that is registered in
 * the given module, looking it up by class name and type. Each invoke resolves the entry again, so
 * a factory entry gives a fresh repository while a lazy entry gives a shared one. A missing entry
 * throws IllegalStateException.
 */
package io.primer.android.internal

import kotlin.Lazy

internal class MockConfigurationRepositoryProvider(private val registry: MockConfigurationDependencyModule) :
    () -> ConfigurationFlowUseCase {
    override fun invoke(): ConfigurationFlowUseCase {
        val container: MapHolder = registry
        val name = MockConfigurationRepository::class.java.name
        // A registered entry is either a factory function or a lazy value
        val repository =
            when (val entry = container.map[BindingKey(name, MockConfigurationRepository::class)]) {
                is Function0<*> -> entry() as MockConfigurationRepository
                is Lazy<*> -> entry.value as MockConfigurationRepository
                else -> error("Unregistered type ${MockConfigurationRepository::class}")
            }
        return repository.let { repository -> ConfigurationFlowUseCase(repository) }
    }
}

/*
 * Registers shared dependencies in a Koin module: the first group as singletons, created once per
 * container and then reused.
 */
package io.primer.android.internal

import org.koin.core.module.Module

internal object AppKoinModuleDefinition : (Module) -> Unit {

    @Suppress("LongMethod")
    override operator fun invoke(module: Module) {
        module.run {
            single(definition = LoggerDefinition)
            single(definition = ErrorMapperDefinition)
            single(definition = HttpClientDefinition)
            single(definition = EventDispatcherDefinition)
            single(definition = JsonParserDefinition)
            single(definition = LocalStorageDefinition)
            single(definition = AnalyticsDefinition)

            // The last three are factories, so every lookup gets a fresh request factory, response
            // mapper and retry policy.
            factory(definition = ApiRequestFactoryDefinition)
            factory(definition = ResponseMapperDefinition)
            factory(definition = RetryPolicyDefinition)
        }
    }
}

/*
 * Converts each ClientConfig it receives with toConfigurationResponse and forwards the result
 * downstream, suspending until downstream accepts it.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class StateMappingCollector(
    private val downstream: FlowCollector<ConfigurationResponse>,
) : FlowCollector<ClientConfig> {
    override suspend fun emit(value: ClientConfig) {
        val clientState = value.toConfigurationResponse()
        downstream.emit(clientState)
    }
}

/*
 * Resolves PrimerConfig from the host's SDK container on every invocation, without caching.
 */
package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

internal class PrimerConfigResolver2(private val host: SdkContainerProvider) :
    () -> PrimerConfig {
    override operator fun invoke(): PrimerConfig = host.sdkContainer.resolve<PrimerConfig>()
}

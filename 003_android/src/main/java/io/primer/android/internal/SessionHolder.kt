package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

/**
 * The session's configuration repository together with the SDK settings.
 */
internal class SessionHolder(
    val configurationRepository: ConfigurationRepository,
    val config: PrimerConfig
)

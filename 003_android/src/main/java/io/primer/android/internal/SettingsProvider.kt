/*
 * Supplies PrimerSettings by reading them from the context service's config on every call.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings

internal class SettingsProvider(
    private val holder: PrimerContextService,
) : () -> PrimerSettings {

    override fun invoke(): PrimerSettings =
        holder.config.settings
}

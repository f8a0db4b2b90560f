package io.primer.android.data.settings

import io.primer.android.ui.settings.PrimerTheme

/**
 * The theme defaults to the SDK's own, which follows the device's dark mode setting.
 */
data class PrimerUIOptions(
    var theme: PrimerTheme = PrimerTheme()
)

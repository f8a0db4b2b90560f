package io.primer.android.utils

import android.content.Context
import android.content.res.Configuration

object UiMode {

    /**
     * True only when the context's configuration is in night mode; an undefined night mode
     * counts as light.
     */
    fun useDarkTheme(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
}

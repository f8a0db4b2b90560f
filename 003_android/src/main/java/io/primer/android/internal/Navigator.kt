package io.primer.android.internal

import android.content.Context

/**
 * The app's context from which the vault manager's payments open the SDK's screens for the steps
 * that need them (3DS, redirects), which those areas build.
 */
internal class Navigator(val context: Context)

/*
 * Holds a screen height and width as integers, serializable with kotlinx.serialization.
 */
package io.primer.android.analytics.data.models

import kotlinx.serialization.Serializable

@Serializable
internal data class ScreenData(val height: Int, val width: Int)

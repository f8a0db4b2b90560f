package io.primer.android.klarna

import androidx.annotation.Keep

/**
 * Empty placeholder object, kept from being removed by code shrinking.
 */
@Keep
object Placeholder

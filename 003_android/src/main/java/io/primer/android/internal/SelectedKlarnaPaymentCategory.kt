/*
 * Immutable value pairing a payment category's id, name and icon URL with its View.
 */
package io.primer.android.internal

import android.view.View

internal data class SelectedKlarnaPaymentCategory(
    val id: String,
    val name: String,
    val iconUrl: String,
    val view: View,
) : EmptyMarker6

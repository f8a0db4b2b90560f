package io.primer.android.internal

import android.widget.ImageView
import android.widget.TextView

/** The header views of a form screen: its close button, icon, title and description. */
internal data class FormBinding(
    val closeButton: ImageView,
    val iconView: ImageView,
    val titleView: TextView,
    val descriptionView: TextView,
)

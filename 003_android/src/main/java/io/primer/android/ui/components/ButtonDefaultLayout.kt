package io.primer.android.ui.components

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The frame of a payment-method button of the drop-in sheet. */
class ButtonDefaultLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs)

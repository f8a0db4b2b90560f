package io.primer.android.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The title row of the payment-method selection sheet: the amount to pay. */
class SelectPaymentMethodTitle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs)

package io.primer.android.ui.components

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A group of payment-method buttons on the drop-in sheet, under the label of the group's
 * surcharge when it has one.
 */
class PaymentMethodButtonGroupBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** The surcharge label shown above the group's buttons; null while the group has none. */
    var surchargeLabel: TextView? = null
        private set

    init {
        orientation = VERTICAL
    }

    fun setSurchargeLabel(text: String) {
        val label = surchargeLabel ?: TextView(context).also {
            surchargeLabel = it
            addView(it, 0)
        }
        label.text = text
    }

    /** A plain header: [topDp] of space above the group, [bottomDp] below its header. */
    fun configureHeader(topDp: Int, bottomDp: Int) {
        fun dp(value: Int) =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
        setPadding(paddingLeft, dp(topDp), paddingRight, dp(bottomDp))
    }
}

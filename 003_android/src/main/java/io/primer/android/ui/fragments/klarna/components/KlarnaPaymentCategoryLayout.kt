package io.primer.android.ui.fragments.klarna.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import io.primer.android.components.domain.payments.paymentMethods.nativeUi.klarna.models.KlarnaPaymentCategory
import io.primer.android.internal.KlarnaCategoryLayoutListener
import io.primer.android.internal.SelectedKlarnaPaymentCategory
import kotlin.jvm.internal.Ref

/**
 * The payment categories of a Klarna session, one row each: a radio button with the category's
 * name and, under the selected one, Klarna's payment view of that category. The payment view is
 * first laid out in [dummyKlarnaPaymentViewContainer]; once its size settles it moves into the
 * selected row ([KlarnaCategoryLayoutListener]).
 */
class KlarnaPaymentCategoryLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** Where a category's payment view is laid out before it is shown in its row. */
    var dummyKlarnaPaymentViewContainer: FrameLayout? = null

    /** Told of the category the buyer picks. */
    var onItemSelectedListener: ((KlarnaPaymentCategory) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    internal fun setPaymentCategories(categories: List<KlarnaPaymentCategory>, selected: SelectedKlarnaPaymentCategory?) {
        removeAllViews()
        categories.forEach { category ->
            val row = LinearLayout(context).apply { orientation = VERTICAL }
            val radio = RadioButton(context).apply {
                text = category.name
                isChecked = category.identifier == selected?.id
                setOnClickListener { onItemSelectedListener?.invoke(category) }
            }
            val viewContainer = FrameLayout(context)
            row.addView(radio)
            row.addView(viewContainer)
            addView(row)
            if (radio.isChecked) selected?.view?.let { attach(it, viewContainer) }
        }
    }

    private fun attach(paymentView: View, viewContainer: FrameLayout) {
        (paymentView.parent as? ViewGroup)?.removeView(paymentView)
        val viewRef = Ref.ObjectRef<View?>().apply { element = paymentView }
        paymentView.addOnLayoutChangeListener(KlarnaCategoryLayoutListener(this, viewContainer, viewRef))
        dummyKlarnaPaymentViewContainer?.addView(paymentView)
    }
}

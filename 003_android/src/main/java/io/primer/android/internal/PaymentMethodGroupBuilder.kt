/*
 * Groups payment method buttons into boxes keyed by surcharge amount. Descriptors are kept only if
 * display metadata exists for their type. Card payments get their own box under a fixed high key.
 * Every other type joins the box for its surcharge, and a type missing from the map counts as 0. A
 * box is created on first use with a header chosen from its surcharge, and buttons get a bottom
 * margin while their box is below its expected count. Boxes come back sorted by key, so lower
 * surcharges come first.
 */
package io.primer.android.internal

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.LinearLayout
import io.primer.android.R
import io.primer.android.components.ui.views.PrimerPaymentMethodViewFactory
import io.primer.android.ui.components.PaymentMethodButtonGroupBox

internal class PaymentMethodGroupBuilder(
    private val surcharges: Map<String, Int>,
    private val formatter: SurchargeFormatter
) {
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    fun buildPaymentMethodGroups(
        context: Context,
        viewFactory: PrimerPaymentMethodViewFactory,
        displayMetadata: ArrayList<PaymentMethodDisplayMetadata>,
        descriptors: List<BasePaymentMethodDescriptor>,
        onClick: (BasePaymentMethodDescriptor) -> Unit,
    ): ArrayList<PaymentMethodButtonGroupBox> {
        val paymentMethodGroups = mutableMapOf<Int, PaymentMethodButtonGroupBox>()

        // The metadata type list is rebuilt for every descriptor. This filter ensures that the
        // first() lookups below always find a match.
        descriptors.filter {
            it.config.type in
                displayMetadata.map { paymentMethodMetadata ->
                    paymentMethodMetadata.paymentMethodType
                }
        }.forEach { paymentMethodDescriptor ->
            if (paymentMethodDescriptor.config.type == PAYMENT_CARD) {
                val paymentMethodGroup = PaymentMethodButtonGroupBox(context)

                paymentMethodGroup.setSurchargeLabel(
                    context.getString(R.string.additional_fees_may_apply)
                )

                displayMetadata.first {
                    paymentMethodDescriptor.config.type == it.paymentMethodType
                }.also { paymentMethodMetadata ->
                    val textView = viewFactory.getViewForPaymentMethod(
                        paymentMethodMetadata,
                        paymentMethodGroup
                    )
                    textView.setOnClickListener {
                        onClick(paymentMethodDescriptor)
                    }
                    paymentMethodGroup.addView(textView)

                    // Key 100000 sorts after any smaller surcharge key, so the card box comes
                    // after those. A second card descriptor would replace the earlier box.
                    paymentMethodGroups[100000] = paymentMethodGroup
                }
            } else {
                val surcharge = surcharges[paymentMethodDescriptor.config.type] ?: 0

                // getOrElse does not store a new box; the assignment after addView does, so later
                // descriptors with the same surcharge reuse the box.
                val viewGroup = paymentMethodGroups.getOrElse(surcharge) {
                    PaymentMethodButtonGroupBox(context).apply {
                        // With an empty surcharge map, no header or label is set. Otherwise a 0
                        // surcharge gets configureHeader, and any other amount gets a formatted
                        // label.
                        if (surcharges.isNotEmpty()) {
                            if (surcharge == 0) {
                                configureHeader(24, 2)
                            } else {
                                setSurchargeLabel(
                                    formatter.formatSurchargeLabel(
                                        surcharge,
                                        true,
                                        context
                                    )
                                )
                            }
                        }
                    }
                }

                val paymentMethodMetadata = displayMetadata.first {
                    paymentMethodDescriptor.config.type == it.paymentMethodType
                }

                val textView = viewFactory.getViewForPaymentMethod(
                    paymentMethodMetadata,
                    viewGroup
                )

                // This is the expected size of the box: non-card map entries with the same amount,
                // plus, for 0 only, every descriptor missing from the map. Example: with
                // surcharges {A:0, B:50} and descriptors A, B, D, the count is 2 for 0 (A and D)
                // and 1 for 50.
                val noSurcharges = surcharges.filterKeys { key ->
                    key != PAYMENT_CARD
                }.count { it.value == surcharge }.run {
                    if (surcharge == 0) {
                        val unspecifiedSurcharges = descriptors.count {
                            it.config.type !in surcharges
                        }
                        this + unspecifiedSurcharges
                    } else {
                        this
                    }
                }

                if (viewGroup.childCount < noSurcharges || surcharges.isEmpty()) {
                    // The cast requires the factory's view to carry LinearLayout params, or it
                    // throws.
                    val params = textView.layoutParams as LinearLayout.LayoutParams
                    params.bottomMargin = MARGIN_BOTTOM
                    textView.layoutParams = params
                }

                textView.setOnClickListener {
                    onClick(paymentMethodDescriptor)
                }

                viewGroup.addView(textView)
                paymentMethodGroups[surcharge] = viewGroup
            }
        }

        // Only when every key is 0, so there is no card box and no non-zero surcharge, do the
        // boxes get zero padding and a white background.
        if (paymentMethodGroups.keys.all { it == 0 }) {
            paymentMethodGroups.forEach {
                it.value.apply {
                    setPadding(0, 0, 0, 0)
                    background = GradientDrawable().also { drawable ->
                        drawable.setColor(ColorStateList.valueOf(Color.WHITE))
                    }
                }
            }
        }

        return ArrayList(paymentMethodGroups.toSortedMap().map { it.value })
    }

    companion object {
        const val MARGIN_BOTTOM = 20
        private const val PAYMENT_CARD = "PAYMENT_CARD"
    }
}

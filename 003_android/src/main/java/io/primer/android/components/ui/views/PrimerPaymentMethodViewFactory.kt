package io.primer.android.components.ui.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.primer.android.databinding.PrimerPaymentMethodTextButtonBinding
import io.primer.android.internal.PaymentMethodDisplayMetadata

/** Builds a payment method's button for the drop-in sheet from its display metadata. */
internal class PrimerPaymentMethodViewFactory {

    /** The button, laid out for [parent] but not added to it. */
    fun getViewForPaymentMethod(metadata: PaymentMethodDisplayMetadata, parent: ViewGroup): View {
        val binding = PrimerPaymentMethodTextButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.paymentMethodButtonText.text = metadata.text
        metadata.textColor?.let(binding.paymentMethodButtonText::setTextColor)
        metadata.backgroundColor?.let(binding.paymentMethodParent::setBackgroundColor)
        binding.root.tag = metadata.paymentMethodType
        return binding.root
    }
}

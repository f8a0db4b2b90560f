package io.primer.android.components.ui.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.primer.android.databinding.PrimerPaymentMethodImageButtonBinding
import io.primer.android.databinding.PrimerPaymentMethodTextButtonBinding
import io.primer.android.internal.ImageLoadCoroutine
import io.primer.android.internal.ImageLoaderResolver
import io.primer.android.internal.PaymentMethodDisplayMetadata
import io.primer.android.internal.SdkContainerProvider
import kotlinx.coroutines.launch

/**
 * Builds a payment method's button for the drop-in sheet from its display metadata: its logo when the
 * metadata has one for the theme, else its text.
 */
internal class PrimerPaymentMethodViewFactory : SdkContainerProvider {

    private val imageLoader by lazy { ImageLoaderResolver(this)() }

    /** The button, laid out for [parent] but not added to it. */
    fun getViewForPaymentMethod(metadata: PaymentMethodDisplayMetadata, parent: ViewGroup): View {
        metadata.iconUrl?.let { return getImageViewForPaymentMethod(metadata, it, parent) }
        val binding = PrimerPaymentMethodTextButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.paymentMethodButtonText.text = metadata.text
        metadata.textColor?.let(binding.paymentMethodButtonText::setTextColor)
        metadata.backgroundColor?.let(binding.paymentMethodParent::setBackgroundColor)
        binding.root.tag = metadata.paymentMethodType
        return binding.root
    }

    /** The button showing the logo at [iconUrl], fetched on IO and set in the loader's main-thread scope. */
    private fun getImageViewForPaymentMethod(metadata: PaymentMethodDisplayMetadata, iconUrl: String, parent: ViewGroup): View {
        val binding = PrimerPaymentMethodImageButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        metadata.backgroundColor?.let(binding.paymentMethodParent::setBackgroundColor)
        binding.root.tag = metadata.paymentMethodType
        imageLoader.weakCache[binding.paymentMethodIcon] = imageLoader.scope.launch {
            ImageLoadCoroutine(binding.paymentMethodIcon, imageLoader, iconUrl).load()
        }
        return binding.root
    }
}

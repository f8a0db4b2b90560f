/*
 * Supplies the PayPal drawables that the shared brand model asks for: a regular icon and a square
 * logo.
 */
package io.primer.android.paypal.implementation.composer.ui.assets

import io.primer.android.assets.ui.model.Brand
import io.primer.android.paypal.R

internal class PaypalBrand : Brand {

    override val iconResId: Int
        get() = R.drawable.ic_logo_paypal

    override val logoResId: Int
        get() = R.drawable.ic_logo_paypal_square
}

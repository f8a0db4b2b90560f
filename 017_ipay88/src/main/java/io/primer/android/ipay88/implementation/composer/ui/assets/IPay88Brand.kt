/*
 * Supplies the credit-card logo drawable as this payment method's brand icon.
 */
package io.primer.android.ipay88.implementation.composer.ui.assets

import io.primer.android.assets.ui.model.Brand
import io.primer.android.ipay88.R

internal class IPay88Brand : Brand {
    override val iconResId: Int = R.drawable.ic_logo_credit_card
}

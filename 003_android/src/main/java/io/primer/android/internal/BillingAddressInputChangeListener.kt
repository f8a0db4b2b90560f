/*
 * Text-change callback that passes the first element of its field pair and the new text, as a
 * String or null, to the form view's onInputChange; nothing happens while that handler is null.
 */
package io.primer.android.internal

import io.primer.android.ui.components.BillingAddressFormView

class BillingAddressInputChangeListener(
    private val view: BillingAddressFormView,
    private val fieldPair: InputFieldData
) : (CharSequence?) -> Unit {

    override fun invoke(text: CharSequence?) {
        view.onInputChange?.invoke(
            fieldPair.first,
            text?.toString()
        )
    }
}

package io.primer.android.internal

import io.primer.android.CheckoutSheetActivity

/** A step of the drop-in checkout that the sheet runs, with the sheet's view model. */
internal abstract class Behaviour {
    abstract fun showCheckout(context: CheckoutSheetActivity, viewModel: PrimerViewModel)
}

/*
 * Each call builds a fresh FormBinding from four views of the screen's binding as it is at call
 * time, not when the lambda was created.
 */
package io.primer.android.internal

class CompleteViewStateLambda(private val screen: PaymentResultFragment) : () -> FormBinding {

    override fun invoke(): FormBinding {
        return screen.binding.run {
            FormBinding(
                ivBack = ivBack,
                ivPaymentMethodIcon = ivPaymentMethodIcon,
                tvTitleComplete = tvTitleComplete,
                tvDescription = tvDescription
            )
        }
    }
}

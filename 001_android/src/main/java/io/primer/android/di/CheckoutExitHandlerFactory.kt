/*
 * Builds a new DefaultCheckoutExitHandler on each call, handing it
 * CheckoutConfigContainerRegisterInitialDependencies41, and returns it typed as
 * CheckoutExitHandler.
 */
package io.primer.android.di

@Suppress("FunctionMaxLength")
internal object CheckoutExitHandlerFactory: Function0<io.primer.android.payments.core.helpers.CheckoutExitHandler> {
  override fun invoke(): io.primer.android.payments.core.helpers.CheckoutExitHandler = io.primer.android.ui.utils.DefaultCheckoutExitHandler(CheckoutConfigContainerRegisterInitialDependencies41)
}

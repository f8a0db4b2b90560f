/*
 * Function reference of arity zero bound to a LoadingFragmentFactory receiver. Each invoke casts
 * the receiver, throwing ClassCastException for any other type, and returns a new
 * PaymentMethodLoadingFragment.
 */
package io.primer.android.internal

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PaymentMethodLoadingFragmentFactory2(receiver: Any?) :
    FunctionReferenceImpl(
        0,
        receiver,
        LoadingFragmentFactory::class.java,
        "newInstance",
        "newInstance()Lio/primer/android/ui/fragments/PaymentMethodLoadingFragment;",
        0
    ),
    Function0<Any?> {
    override fun invoke(): Any? {
        receiver as LoadingFragmentFactory
        return PaymentMethodLoadingFragment()
    }
}

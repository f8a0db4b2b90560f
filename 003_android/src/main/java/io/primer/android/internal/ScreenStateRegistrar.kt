/*
 * Registers two handlers on the given reducer: ResetScreenEvent goes to ResetScreenHandler and
 * PaymentEvent goes to ShowSuccessHandler, each built with that reducer.
 */
package io.primer.android.internal

object ScreenStateRegistrar : (ActionReducer) -> Unit {
    override fun invoke(reducer: ActionReducer) {
        reducer.registerHandler(EventTypeMatcher(ResetScreenEvent::class.java), ResetScreenHandler(reducer))
        reducer.registerHandler(EventTypeMatcher(PaymentEvent::class.java), ShowSuccessHandler(reducer))
    }
}

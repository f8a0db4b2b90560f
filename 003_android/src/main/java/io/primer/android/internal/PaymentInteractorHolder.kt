/*
 * Class constructed from a deeplink use case; it declares no members.
 */
package io.primer.android.internal

class PaymentInteractorHolder(
    interactor: DeeplinkUseCase
)

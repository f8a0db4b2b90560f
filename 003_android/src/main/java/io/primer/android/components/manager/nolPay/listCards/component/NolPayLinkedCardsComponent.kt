/*
 * Looks up linked Nol cards, one suspend call per phone number, with no state of its own.
 */
package io.primer.android.components.manager.nolPay.listCards.component

import io.primer.android.internal.NolPayLinkedCardsInteractor
import io.primer.nolpay.api.models.PrimerNolPaymentCard

/** The Nol cards linked to a phone number. */
class NolPayLinkedCardsComponent internal constructor(private val interactor: NolPayLinkedCardsInteractor) {
    /**
     * The interactor's Result is returned as is.
     */
    suspend fun getLinkedCards(mobileNumber: String): Result<List<PrimerNolPaymentCard>> = interactor.getLinkedCards(mobileNumber)
}

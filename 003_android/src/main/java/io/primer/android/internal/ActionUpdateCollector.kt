/*
 * Turns one client-session update request into a list of actions and streams the repository's
 * responses into the caller's flow collector. The type of params picks the branch: payment method
 * selection, unselection, billing address or customer details. Each branch builds its own action
 * list. That list is wrapped with the caller's context into a single update request, and each
 * value the repository's flow emits is passed on to the collector.
 */
package io.primer.android.internal

import io.primer.android.data.tokenization.models.BinData
import io.primer.android.domain.action.models.ActionUpdateBillingAddressParams
import io.primer.android.domain.action.models.ActionUpdateCustomerDetailsParams
import io.primer.android.domain.action.models.ActionUpdateSelectPaymentMethodParams
import io.primer.android.domain.action.models.ActionUpdateUnselectPaymentMethodParams
import io.primer.android.domain.action.models.BaseActionUpdateParams
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ActionUpdateCollector(
    private val actionUpdateHandler: ActionUpdateHandler,
    private val params: BaseActionUpdateParams
) {

    suspend fun collect(collector: FlowCollector<ActionsModel?>, input: ActionUpdateContext) {
        // This when is used as a value and has no else, so it compiles only because these four
        // branches cover every subtype of the params type.
        val actions = when (params) {
            is ActionUpdateSelectPaymentMethodParams -> listOf(
                SelectPaymentMethodAction(
                    SelectPaymentMethodData(
                        paymentMethodType = params.paymentMethodType,
                        cardNetwork = params.cardNetwork?.let {
                            // A missing card network leaves cardNetwork null instead of wrapping
                            // it in BinData.
                            BinData(it)
                        }
                    )
                )
            )

            is ActionUpdateUnselectPaymentMethodParams -> listOf(UnselectPaymentMethodAction(Unit))

            is ActionUpdateBillingAddressParams -> listOf(
                BillingAddressAction(
                    value = BillingAddressData(
                        BillingAddress(
                            firstName = params.firstName,
                            lastName = params.lastName,
                            addressLine1 = params.addressLine1.orEmpty(),
                            addressLine2 = params.addressLine2,
                            city = params.city.orEmpty(),
                            countryCode = params.countryCode.orEmpty(),
                            postalCode = params.postalCode.orEmpty(),
                        )
                    )
                )
            )

            is ActionUpdateCustomerDetailsParams -> buildList {
                // Only the fields that are set become actions. For example, a first name and an
                // email with no last name give two actions, and three nulls give an empty list
                // that is still sent.
                params.firstName?.let {
                    add(FirstNameAction(FirstNameData(it)))
                }
                params.lastName?.let {
                    add(LastNameAction(LastNameData(it)))
                }
                params.emailAddress?.let {
                    add(EmailAddressAction(EmailAddressData(it)))
                }
            }
        }
        // emitAll suspends until the repository's flow completes, so collect returns only after
        // every response has been emitted.
        collector.emitAll(
            actionUpdateHandler.repository.updateActions(
                ActionUpdateRequest(
                    context = input,
                    body = ActionUpdateList(
                        actions = actions
                    )
                )
            )
        )
    }
}

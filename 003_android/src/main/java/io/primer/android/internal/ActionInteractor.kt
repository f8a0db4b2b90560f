/*
 * Turns one update request into a JSON array of client-session actions, posts it to the core URL
 * and stores the session the server returns in the loaded configuration. It then dispatches a
 * success event and tells the headless listener. The work runs only when the returned flow is
 * collected, and any thrown error ends that flow.
 */
package io.primer.android.internal

import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.PrimerHeadlessUniversalCheckoutListener
import io.primer.android.data.tokenization.models.BinData
import io.primer.android.domain.action.models.ActionUpdateBillingAddressParams
import io.primer.android.domain.action.models.ActionUpdateCustomerDetailsParams
import io.primer.android.domain.action.models.ActionUpdateSelectPaymentMethodParams
import io.primer.android.domain.action.models.ActionUpdateUnselectPaymentMethodParams
import io.primer.android.domain.action.models.BaseActionUpdateParams
import io.primer.android.domain.action.models.PrimerClientSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Runs client-session actions through the core module's [actionUpdateHandler] and tells the
 * [eventDispatcher] about them.
 */
internal class ActionInteractor(
    val actionUpdateHandler: ConfigHolder,
    val eventDispatcher: EventDispatcher
) {
    /**
     * Sends the actions of [params] to the payments API and keeps the client session it answers
     * with in the loaded configuration; the headless checkout's listener is told before and after.
     */
    fun execute(params: BaseActionUpdateParams): Flow<Unit> = flow {
        // notifyListener launches on the main thread without waiting, so this callback may run
        // after the steps below have started.
        notifyListener { it.onBeforeClientSessionUpdated() }
        // The handler must also implement ClientSessionActionDependencies, or this cast throws
        // ClassCastException.
        val dependencies = actionUpdateHandler as ClientSessionActionDependencies
        // With no configuration loaded, the flow fails with IllegalStateException before anything
        // is sent.
        val configuration = checkNotNull(dependencies.localConfigurationDataSource.configuration)
        val actions = JSONArray()
        // Each set field adds one action. For example, setting only emailAddress sends a single
        // SET_CUSTOMER_EMAIL_ADDRESS action. With every field null, an empty array is still
        // posted.
        if (params is ActionUpdateCustomerDetailsParams) {
            params.firstName?.let { actions.put(SetCustomerFirstName.toJson(SetCustomerFirstName(FirstNameData(it)))) }
            params.lastName?.let { actions.put(action("SET_CUSTOMER_LAST_NAME", "lastName", it)) }
            params.emailAddress?.let { actions.put(action("SET_CUSTOMER_EMAIL_ADDRESS", "emailAddress", it)) }
        }
        if (params is ActionUpdateSelectPaymentMethodParams) {
            // Without a detected network, binData is null.
            val binData = params.cardNetwork?.let { BinData(it) }
            actions.put(SetPaymentMethod.serializer.toJson(SetPaymentMethod(SetPaymentMethodRequestDataParams(params.paymentMethodType, binData))))
        }
        if (params is ActionUpdateUnselectPaymentMethodParams) {
            actions.put(UnsetPaymentMethod.SERIALIZER.toJson(UnsetPaymentMethod(Unit)))
        }
        if (params is ActionUpdateBillingAddressParams) {
            val address = JSONObject()
            with(params) {
                // Null values are skipped, so setting only city and postalCode gives
                // {"city":…,"postalCode":…}.
                listOf("firstName" to firstName, "lastName" to lastName, "addressLine1" to addressLine1, "addressLine2" to addressLine2,
                    "city" to city, "postalCode" to postalCode, "countryCode" to countryCode, "state" to state)
            }.forEach { (key, value) -> value?.let { address.put(key, it) } }
            actions.put(JSONObject().put("type", "SET_BILLING_ADDRESS").put("params", JSONObject().put("billingAddress", address)))
        }
        val clientSession = dependencies.remoteActionDataSource.execute(configuration.coreUrl, actions)
        // Only the client session is replaced; the rest of the configuration is kept through copy.
        dependencies.localConfigurationDataSource.configuration = configuration.copy(clientSession = clientSession)
        // Ids come from the top level first, then from the nested customer or order.
        val session = PrimerClientSession(
            customerId = clientSession.customerId ?: clientSession.customer?.customerId,
            orderId = clientSession.orderId ?: clientSession.order?.orderId,
            currencyCode = clientSession.order?.currencyCode,
            totalAmount = clientSession.order?.totalOrderAmount,
        )
        // The event is dispatched before the listener is notified; the single Unit is emitted
        // last, once all steps have succeeded.
        eventDispatcher.dispatch(ClientSessionUpdateSuccess(session))
        notifyListener { it.onClientSessionUpdated(session) }
        emit(Unit)
    }

    // Listener callbacks are delivered on the main thread.
    private fun notifyListener(callback: (PrimerHeadlessUniversalCheckoutListener) -> Unit) {
        // Each call makes a fresh scope, so cancelling the collector does not cancel a queued
        // callback.
        CoroutineScope(Dispatchers.Main).launch { PrimerHeadlessUniversalCheckout.instance.checkoutListener?.let(callback) }
    }

    /**
     * Builds {"type": type, "params": {key: value}}.
     */
    private fun action(type: String, key: String, value: String) =
        JSONObject().put("type", type).put("params", JSONObject().put(key, value))
}

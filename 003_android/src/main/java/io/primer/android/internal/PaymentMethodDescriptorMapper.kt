/*
 * Turns the server's payment method configs into descriptors by matching each to a local
 * descriptor, dropping unavailable ones, and building the result with a factory keyed by type.
 * Availability is checked only for methods that have a checker in CacheRegistry; such a method is
 * treated as Google Pay, and a readiness request built from its card settings goes through the
 * Play Services payments client. Each check suspends until that client answers, so
 * resolveDescriptors waits on the checked methods one after another, in list order.
 */
package io.primer.android.internal

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.wallet.IsReadyToPayRequest
import io.primer.android.data.settings.internal.PrimerConfig
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONArray
import org.json.JSONObject

internal class PaymentMethodDescriptorMapper(
    private val localConfig: PrimerConfig,
    private val localPaymentMethods: List<PaymentMethodDescriptor>,
    private val paymentMethodDescriptorFactoryRegistry: PaymentMethodCheckerProvider,
    private val availabilityCheckers: PaymentMethodCheckerList
) {

    suspend fun resolveDescriptors(
        remotePaymentMethods: List<PaymentMethodConfigDataResponse>
    ): List<BasePaymentMethodDescriptor> {
        // Output keeps the remote order and drops an entry at the first failing step; for example,
        // remote [A, B] with only A known locally yields at most A's descriptor. If several local
        // descriptors share an id, the first wins.
        return remotePaymentMethods.mapNotNull { remotePaymentMethod ->
            val localPaymentMethod = localPaymentMethods.firstOrNull {
                remotePaymentMethod.type == it.id
            } ?: return@mapNotNull null

            if (checkAvailability(localPaymentMethod) == null) return@mapNotNull null

            // Types with no registered factory are skipped; the factory also receives the
            // registry's launcher cache.
            val descriptorFactory = paymentMethodDescriptorFactoryRegistry.factories[
                remotePaymentMethod.type
            ] ?: return@mapNotNull null

            return@mapNotNull descriptorFactory.getDescriptor(
                localConfig,
                remotePaymentMethod,
                localPaymentMethod,
                paymentMethodDescriptorFactoryRegistry.launcherCache
            )
        }
    }

    // Returns the payment method when it has no availability checker or the check passes, null otherwise.
    suspend fun checkAvailability(paymentMethod: PaymentMethodDescriptor): PaymentMethodDescriptor? {
        val availabilityChecker =
            CacheRegistry.registry[paymentMethod.id] ?: return paymentMethod
        // Any registered checker must be a GooglePayAvailabilityChecker and the method a
        // GooglePay, or these casts throw ClassCastException.
        val googlePayFacade = (availabilityChecker as GooglePayAvailabilityChecker).googlePayFacade
        val googlePay = paymentMethod as GooglePay
        val allowedCardNetworks = googlePay.allowedCardNetworks.map { it.name }

        val cardPaymentMethod = JSONObject()
        val parameters = JSONObject()
        parameters.put("allowedAuthMethods", JSONArray(googlePay.allowedCardAuthMethods))
        parameters.put("allowedCardNetworks", JSONArray(allowedCardNetworks))
        parameters.put("billingAddressRequired", googlePay.billingAddressRequired)
        // FULL-format billing address parameters are added only when the method requires a billing
        // address.
        if (googlePay.billingAddressRequired) {
            parameters.put("billingAddressParameters", JSONObject().apply { put("format", "FULL") })
        }
        cardPaymentMethod.put("type", "CARD")
        cardPaymentMethod.put("parameters", parameters)

        val isReadyToPayRequest = googlePayFacade.baseIsReadyToPayRequest
        isReadyToPayRequest.put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod))
        isReadyToPayRequest.put("existingPaymentMethodRequired", googlePay.existingPaymentMethodRequired)

        // Resolves false at once when Play Services is unavailable on the client's context;
        // otherwise the completion listener delivers the readiness answer.
        val isReadyToPay = suspendCoroutine<Boolean> { continuation ->
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            if (googleApiAvailability.isGooglePlayServicesAvailable(
                    googlePayFacade.paymentsClient.applicationContext
                ) != ConnectionResult.SUCCESS
            ) {
                continuation.resume(false)
            } else {
                val request = IsReadyToPayRequest.fromJson(isReadyToPayRequest.toString())
                googlePayFacade.paymentsClient.isReadyToPay(request)
                    .addOnCompleteListener(IsReadyToPayCompleteListener(googlePayFacade, continuation))
            }
        }
        return if (isReadyToPay) paymentMethod else null
    }
}

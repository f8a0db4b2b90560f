/*
 * Creates a Klarna payment session for either vaulting or checkout, building the request from the
 * cached checkout configuration and the settings in PrimerConfig. createKlarnaSession picks the
 * vault or checkout builder by intent, wraps the outcome in a Result and turns HTTP client errors
 * into a PaymentMethodException. Both builders read localConfigurationDataSource.configuration, so
 * it must be set before a session is created; otherwise checkNotNull fails and the caller receives
 * that failure inside the Result.
 */
package io.primer.android.internal

import io.primer.android.PrimerSessionIntent
import io.primer.android.components.domain.payments.paymentMethods.nativeUi.klarna.models.KlarnaSession
import io.primer.android.data.settings.internal.PrimerConfig
import java.util.concurrent.CancellationException

internal class KlarnaSessionRepository(
  val klarnaCheckoutPaymentSessionDataSource: KlarnaCheckoutPaymentSessionDataSource,
  val klarnaVaultPaymentSessionDataSource: KlarnaVaultPaymentSessionDataSource,
  val localConfigurationDataSource: CheckoutState,
  val config: PrimerConfig,
) : Marker {

  suspend fun createKlarnaSession(
    surcharge: Int?,
    paymentSessionIntent: PrimerSessionIntent,
  ): Result<KlarnaSession> {
    // This call sits outside the try, so if it throws, the exception reaches the caller directly
    // instead of becoming a Result.failure.
    val paymentMethodConfig =
      localConfigurationDataSource.klarnaConfig()
    val customer = config.settings.customer
    // Like runCatching, but coroutine cancellation is rethrown
    val result =
      try {
        // Failures raised here, including checkNotNull and requireValue inside the builders,
        // become Result.failure; cancellation is rethrown so the coroutine still stops.
        val session =
          when (paymentSessionIntent) {
            PrimerSessionIntent.VAULT -> createVaultSession(paymentMethodConfig)
            PrimerSessionIntent.CHECKOUT ->
              createCheckoutSession(paymentMethodConfig, customer, surcharge)
          }
        Result.success(session.toKlarnaSession())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }
    // recoverCatching leaves a success untouched, and anything thrown in it becomes the new
    // failure: a client-error HTTP status is replaced by a KLARNA PaymentMethodException with the
    // server's error id and description, while any other error stays as it was.
    return result
      .recoverCatching { error ->
        if (error is HttpStatusException && error.isClientError) {
          throw PaymentMethodException(
            paymentMethodType = PaymentMethodType.KLARNA,
            errorCode = error.error.errorId,
            errorMessage = error.error.description,
          )
        } else {
          throw error
        }
      }
  }

  /**
   * Unlike checkout, no amount, line items or addresses are sent: only the config id, the
   * recurring payment description and the locale data.
   */
  suspend fun createVaultSession(paymentMethodConfig: PaymentMethodConfigDataResponse) =
    klarnaVaultPaymentSessionDataSource.execute(
      BaseRemoteRequest(
        checkNotNull(localConfigurationDataSource.configuration),
        VaultPaymentSessionData(
          requireValue(paymentMethodConfig.id, RequiredValueKey.PAYMENT_METHOD_CONFIG_ID),
          config.settings.paymentMethodOptions.klarnaOptions.recurringPaymentDescription,
          SessionLocaleData(
            config.settings.order.currencyCode,
            config.settings.order.countryCode,
            config.settings.locale.toLanguageTag(),
          ),
        ),
      )
    )

  /**
   * Billing and shipping addresses are each sent only when present, and both reuse the customer's
   * email and mobile number.
   */
  suspend fun createCheckoutSession(
    paymentMethodConfig: PaymentMethodConfigDataResponse,
    customer: CustomerDataResponse,
    surcharge: Int?,
  ) =
    klarnaCheckoutPaymentSessionDataSource.execute(
      BaseRemoteRequest(
        checkNotNull(localConfigurationDataSource.configuration),
        OrderDetails(
          requireValue(paymentMethodConfig.id, RequiredValueKey.PAYMENT_METHOD_CONFIG_ID),
          requireValue(config.settings.order.totalOrderAmount, RequiredValueKey.TOTAL_ORDER_AMOUNT),
          SessionLocaleData(
            config.settings.order.currencyCode,
            config.settings.order.countryCode,
            config.settings.locale.toLanguageTag(),
          ),
          buildList {
            // Every order line item must have a description and an amount, checked by
            // requireValue; the other fields pass through.
            config.settings.order.lineItems.forEach {
              add(
                LineItem(
                  requireValue(it.description, RequiredValueKey.ORDER_LINE_ITEM_DESCRIPTION),
                  requireValue(it.amount, RequiredValueKey.ORDER_LINE_ITEM_UNIT_AMOUNT),
                  it.itemId,
                  it.quantity,
                  it.discountAmount,
                  null,
                  it.taxAmount,
                )
              )
            }
            // The surcharge is sent as an extra line item
            if (surcharge != null) {
              // For example, a surcharge of 150 appends an item named surcharge with amount 150
              // and quantity 1 after the order's items; a null surcharge appends nothing.
              add(LineItem("surcharge", surcharge, null, 1, null, "surcharge", null))
            }
          },
          customer.billingAddress?.let { address ->
            AddressData(
              address.firstName,
              address.lastName,
              null,
              address.city,
              address.countryCode?.name,
              customer.emailAddress,
              address.addressLine1,
              address.addressLine2,
              customer.mobileNumber,
              address.postalCode,
              address.state,
              null,
            )
          },
          customer.shippingAddress?.let { address ->
            AddressData(
              address.firstName,
              address.lastName,
              null,
              address.city,
              address.countryCode?.name,
              customer.emailAddress,
              address.addressLine1,
              address.addressLine2,
              customer.mobileNumber,
              address.postalCode,
              address.state,
              null,
            )
          },
        ),
      )
    )
}

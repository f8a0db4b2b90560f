/*
 * Turns one remote payment method configuration into a concrete payment method object. It chooses
 * first by implementation type and then, for native SDK entries, by the parsed payment method
 * type. Every branch that builds an object passes the local config, the cast method and the remote
 * config. Unmatched combinations end in IllegalStateException raised by error, with the raw type
 * string in the message.
 */
package io.primer.android.internal

import io.primer.android.data.configuration.models.PaymentMethodType
import io.primer.android.data.settings.internal.PrimerConfig

internal class PaymentMethodFactory2 : PaymentMethodFactory {

    /**
     * Callers must pass an AsyncPaymentMethod as paymentMethod for any type that reaches a
     * builder; otherwise the cast in that branch throws ClassCastException.
     */
    override fun create(
        localConfig: PrimerConfig,
        paymentMethodRemoteConfig: PaymentData,
        paymentMethod: PaymentMethod,
        paymentMethodCheckers: PaymentMethodCheckerRegistry,
    ): CreditCardInputImpl = when (paymentMethodRemoteConfig.implementationType) {
        // The raw type string is first turned into a PaymentMethodType. Any result not listed
        // below goes to the else branch and throws. For example, NATIVE_SDK with type
        // "ADYEN_IDEAL" yields IdealPaymentMethod, while a type missing from this list fails.
        Type.NATIVE_SDK -> when (PaymentMethodType.safeValueOf(paymentMethodRemoteConfig.type)) {
            // Each case maps one PaymentMethodType to one class, and every case takes the same
            // three constructor arguments in the same order.
            PaymentMethodType.ADYEN_SOFORT -> SofortPaymentMethod(
                localConfig,
                paymentMethod as AsyncPaymentMethod,
                paymentMethodRemoteConfig
            )

            PaymentMethodType.ADYEN_IDEAL -> IdealPaymentMethod(
                localConfig,
                paymentMethod as AsyncPaymentMethod,
                paymentMethodRemoteConfig
            )

            PaymentMethodType.XENDIT_RETAIL_OUTLETS -> RetailOutletsPaymentMethod(
                localConfig,
                paymentMethod as AsyncPaymentMethod,
                paymentMethodRemoteConfig
            )

            PaymentMethodType.IPAY88_CARD -> Ipay88CardPaymentMethod(
                localConfig,
                paymentMethod as AsyncPaymentMethod,
                paymentMethodRemoteConfig
            )

            PaymentMethodType.IPAY88_ALIPAY -> AlipayPaymentMethod(
                localConfig,
                paymentMethod as AsyncPaymentMethod,
                paymentMethodRemoteConfig
            )

            PaymentMethodType.ADYEN_SEPA_DIRECT_DEBIT -> SepaPaymentMethod(
                localConfig,
                paymentMethod as AsyncPaymentMethod,
                paymentMethodRemoteConfig
            )

            PaymentMethodType.ADYEN_PAYTRAIL -> PaytrailPaymentMethod(
                localConfig,
                paymentMethod as AsyncPaymentMethod,
                paymentMethodRemoteConfig
            )

            // ADYEN_BLIK is built as FastPaymentMethodConfig, with the same arguments as its
            // neighbours.
            PaymentMethodType.ADYEN_BLIK -> FastPaymentMethodConfig(
                localConfig,
                paymentMethod as AsyncPaymentMethod,
                paymentMethodRemoteConfig
            )

            PaymentMethodType.ADYEN_MBWAY -> MbwayPaymentMethod(
                localConfig,
                paymentMethod as AsyncPaymentMethod,
                paymentMethodRemoteConfig
            )

            PaymentMethodType.XENDIT_OVO -> OvoPaymentMethod(
                localConfig,
                paymentMethod as AsyncPaymentMethod,
                paymentMethodRemoteConfig
            )

            PaymentMethodType.APAAS -> ApaasPaymentMethod(
                localConfig,
                paymentMethod as AsyncPaymentMethod,
                paymentMethodRemoteConfig
            )

            PaymentMethodType.ADYEN_TWINT -> TwintPaymentMethod(
                localConfig,
                paymentMethod as AsyncPaymentMethod,
                paymentMethodRemoteConfig
            )

            PaymentMethodType.ADYEN_BANCONTACT_CARD -> BancontactPaymentMethod(
                localConfig,
                paymentMethod as AsyncPaymentMethod,
                paymentMethodRemoteConfig
            )

            PaymentMethodType.GOOGLE_PAY -> GooglePayPaymentMethod(
                localConfig,
                paymentMethod as AsyncPaymentMethod,
                paymentMethodRemoteConfig
            )

            PaymentMethodType.ADYEN_GIROPAY -> GiropayPaymentMethod(
                localConfig,
                paymentMethod as AsyncPaymentMethod,
                paymentMethodRemoteConfig
            )

            else -> error("Unknown payment type ${paymentMethodRemoteConfig.type}")
        }

        // Every NATIVE_UI entry gets a NativeUiPaymentMethod, whatever its type string, so the
        // per-type list above does not apply here.
        Type.NATIVE_UI -> NativeUiPaymentMethod(
            localConfig,
            paymentMethod as AsyncPaymentMethod,
            paymentMethodRemoteConfig
        )

        // OTHER always fails, even for a type string the NATIVE_SDK branch would accept;
        // "ADYEN_IDEAL" with OTHER throws.
        Type.OTHER -> error("Unknown payment type ${paymentMethodRemoteConfig.type}")
    }
}

/*
 * execute returns a cold flow that does nothing until it is collected. On collection, it looks up
 * the type's expected raw data class in RAW_DATA_TYPES. It throws IllegalArgumentException for a
 * type with no entry, or for raw data that is not an instance of that class. Otherwise it emits a
 * single Unit, so collectors see a mismatch as an exception from the flow.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.PrimerRawData
import io.primer.android.components.domain.core.models.bancontact.PrimerBancontactCardData
import io.primer.android.components.domain.core.models.card.PrimerRawCardData
import io.primer.android.components.domain.core.models.otp.PrimerOtpCodeData
import io.primer.android.components.domain.core.models.phoneNumber.PrimerPhoneNumberData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Pairs the payment method type with the raw data to check against it.
 */
internal data class TypeValidateParams(val paymentMethodType: String, val rawData: PrimerRawData)

/**
 * Checks that the raw data is of the kind its payment method type takes (card data for
 * PAYMENT_CARD); the flow fails otherwise.
 */
internal class PaymentRawDataTypeValidateInteractor : UseCase<TypeValidateParams, Unit>() {
    override fun execute(params: TypeValidateParams): Flow<Unit> = flow {
        // For example, "KLARNA" has no entry and fails with "Payment method type KLARNA takes no
        // raw data".
        val expected = RAW_DATA_TYPES[params.paymentMethodType]
            ?: throw IllegalArgumentException("Payment method type ${params.paymentMethodType} takes no raw data")
        // isInstance also accepts subclasses; PAYMENT_CARD given PrimerPhoneNumberData fails with
        // "PAYMENT_CARD takes PrimerRawCardData, not PrimerPhoneNumberData".
        require(expected.isInstance(params.rawData)) {
            "${params.paymentMethodType} takes ${expected.simpleName}, not ${params.rawData::class.simpleName}"
        }
        // Nothing is emitted when either check fails.
        emit(Unit)
    }

    private companion object {
        /**
         * Keys are matched exactly and are the same five types that PaymentInputTypesInteractor
         * returns inputs for.
         */
        val RAW_DATA_TYPES = mapOf(
            "PAYMENT_CARD" to PrimerRawCardData::class.java,
            "ADYEN_MBWAY" to PrimerPhoneNumberData::class.java,
            "ADYEN_BLIK" to PrimerOtpCodeData::class.java,
            "ADYEN_BANCONTACT_CARD" to PrimerBancontactCardData::class.java,
            "XENDIT_RETAIL_OUTLETS" to io.primer.android.components.domain.core.models.retailOutlet.PrimerRetailerData::class.java,
        )
    }
}

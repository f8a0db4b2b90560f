/*
 * Passes raw phone number data through unchanged as a cold flow that emits the same object once
 * per collection.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.phoneNumber.PrimerRawPhoneNumberData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class PhoneNumberRawDataHandler :
    RawDataProcessor<PrimerRawPhoneNumberData, Any> {

    override fun process(rawData: PrimerRawPhoneNumberData): Flow<Any> = flow {
        emit(rawData)
    }
}

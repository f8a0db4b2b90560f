/*
 * Contract for suspending handling of a PrimerRawData value.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.PrimerRawData

interface PrimerRawDataProcessor {

    suspend fun process(primerRawData: PrimerRawData)
}

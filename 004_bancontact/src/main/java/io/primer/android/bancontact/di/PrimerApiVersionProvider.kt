/*
 * Wraps a generic data provider as a no-argument function returning its value as a
 * PrimerApiVersion.
 */
package io.primer.android.bancontact.di

import io.primer.android.core.data.datasource.PrimerApiVersion
import io.primer.android.core.utils.BaseDataProvider

internal class PrimerApiVersionProvider(
    private val receiver: BaseDataProvider<*>,
) : () -> PrimerApiVersion {

    override fun invoke(): PrimerApiVersion {
        // The cast throws ClassCastException when provide() returns null or another type.
        return receiver.provide() as PrimerApiVersion
    }
}

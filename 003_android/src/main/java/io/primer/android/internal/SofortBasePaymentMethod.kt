/*
 * Base for Sofort payment methods. It passes its constructor arguments on to BasePaymentMethod and
 * shows the square Sofort logo while loading.
 */
package io.primer.android.internal

import io.primer.android.R
import io.primer.android.data.settings.internal.PrimerConfig

internal abstract class SofortBasePaymentMethod(
    options: PrimerOptions,
    localConfig: PrimerConfig,
    config: FormDescriptor,
) : BasePaymentMethod(options, localConfig, config) {

    override fun getLoadingState(): LoadingState =
        LoadingState(
            iconRes = R.drawable.ic_logo_sofort_square
        )
}

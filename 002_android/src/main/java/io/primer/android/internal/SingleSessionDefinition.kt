/*
 * A Koin definition that builds a PaymentSessionHandler from injected dependencies. It passes
 * Dispatchers.IO as the handler's dispatcher instead of resolving one from the container.
 */
package io.primer.android.internal

import kotlinx.coroutines.Dispatchers
import org.koin.core.definition.Definition

internal val SingleSessionDefinition: Definition<PaymentSessionHandler> = {
    PaymentSessionHandler(
        asyncStatusWrapper = get(),
        config = get(),
        apiClient = get(),
        errorResolver = get(),
        configRepository = get(),
        dispatcher = Dispatchers.IO
    )
}

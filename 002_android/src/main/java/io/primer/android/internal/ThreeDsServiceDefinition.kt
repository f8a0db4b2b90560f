/*
 * Koin definition that builds a ClientTokenProvider from the scope's Context and ThreeDS2Service,
 * ignoring any parameters passed.
 */
package io.primer.android.internal

import android.content.Context
import com.albedor.threeds.sdk.api.ThreeDS2Service
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val threeDsServiceDefinition = { scope: Scope, _: ParametersHolder ->
    ClientTokenProvider(
        scope.get<Context>(),
        scope.get<ThreeDS2Service>()
    )
}

/*
 * Koin factory returning a ScreenSizeProvider built from one dependency the scope resolves; the
 * parameters are ignored.
 */
package io.primer.android.internal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeviceInfoDefinition : Function2<Scope, ParametersHolder, ScreenSizeProvider> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ScreenSizeProvider = ScreenSizeProvider(p1.get())
}

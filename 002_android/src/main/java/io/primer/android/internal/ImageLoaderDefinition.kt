/*
 * Creates an ImageLoader as a Koin definition, taking the HTTP client bound under the
 * image-loading qualifier and the context and image config from the scope.
 */
package io.primer.android.internal

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object ImageLoaderDefinition : Function2<Scope, ParametersHolder, ImageLoader> {
    override fun invoke(scope: Scope, holder: ParametersHolder): ImageLoader {
        return ImageLoader(
            httpClient = scope.get(qualifier = named("IMAGE_LOADING_CLIENT")),
            contextProvider = ContextProvider(scope.get()),
            imageConfig = scope.get()
        )
    }
}

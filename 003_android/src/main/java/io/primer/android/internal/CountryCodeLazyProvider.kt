package io.primer.android.internal

import android.content.Context

/**
 * Builds the [InputHolder] of [SdkDependencyRegistry] on the Context registered in the SDK
 * container.
 */
internal class CountryCodeLazyProvider(private val parent: SdkDependencyRegistry) : () -> InputHolder {
    override fun invoke(): InputHolder = InputHolder(parent.sdk.resolve<Context>())
}

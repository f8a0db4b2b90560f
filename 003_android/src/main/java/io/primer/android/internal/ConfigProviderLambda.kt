/*
 * Returns the service's config value afresh each time this no-argument function is invoked.
 */
package io.primer.android.internal

internal class ConfigProviderLambda(private val service: PrimerContextService) : () -> Any? {
    override fun invoke(): Any? = service.config
}

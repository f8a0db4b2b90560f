package io.primer.android.internal

/**
 * Builds the resolver from the rules registered in the same container.
 */
internal class GooglePayValidationRulesResolverFactory(
    private val registry: GooglePayDependencyModule
) : () -> GooglePayValidationRulesResolver {
    override fun invoke(): GooglePayValidationRulesResolver =
        GooglePayValidationRulesResolver(registry.resolve<GooglePayValidationRules>())
}

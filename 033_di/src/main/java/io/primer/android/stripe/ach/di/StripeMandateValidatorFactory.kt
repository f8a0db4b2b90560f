/*
 * Builds the mandate validator, imported under the alias ValidStripeMandateDataRule, from
 * PrimerSettings found in the SDK containers reachable from the StripeContainer. The search visits
 * those containers in iterator order and uses the first one whose binding resolves.
 */
package io.primer.android.stripe.ach.di

import io.primer.android.data.settings.PrimerSettings
import io.primer.android.internal.BindingKey
import io.primer.android.internal.MapHolder
import io.primer.android.internal.RegistryIterators
import io.primer.android.internal.StripeMandateValidator as ValidStripeMandateDataRule
import kotlin.Lazy
import kotlin.jvm.functions.Function0

internal class StripeMandateValidatorFactory(
    private val stripeContainer: StripeContainer,
) : Function0<ValidStripeMandateDataRule> {
    public override fun invoke(): ValidStripeMandateDataRule {
        // Resolved from the first SDK container that provides the type
        val settings: PrimerSettings = run {
            // Collects each failing container's message, deduplicated and in visit order, for the
            // error thrown when no container resolves.
            val errors: MutableSet<String?> = mutableSetOf()
            val contextDependencies: MutableList<MapHolder> =
                RegistryIterators.iterate(stripeContainer.sdk()).asSequence().toMutableList()
            val settingsName = PrimerSettings::class.java.name
            contextDependencies.firstNotNullOfOrNull {
                try {
                    when (val dependency = it.map[
                        BindingKey(settingsName, PrimerSettings::class)
                    ]) {
                        is Function0<*> -> dependency.invoke() as PrimerSettings
                        is Lazy<*> -> dependency.value as PrimerSettings
                        else -> throw IllegalStateException(
                            "Unregistered type ${PrimerSettings::class} for a key $settingsName"
                        )
                    }
                } catch (e: Exception) {
                    // Any exception, including a cast failure, makes this container a skip rather
                    // than aborting the search.
                    errors.add(e.message)
                    null
                }
            } ?: throw IllegalStateException("""
                Unable to resolve type ${PrimerSettings::class.java.name} with dependency chain: ${errors.filterNotNull().joinToString(" -> ")}
                """.trimIndent())
        }
        // Reached only after the settings resolved; otherwise the IllegalStateException above
        // leaves the validator unbuilt.
        return ValidStripeMandateDataRule(settings)
    }
}

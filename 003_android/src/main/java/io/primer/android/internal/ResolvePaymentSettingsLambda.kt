/*
 * Builds a CurrencyAmountFormatter from a currency format repository and Primer settings. The
 * repository is read only from the container's own map. The settings are taken from the first of
 * the container.sdk registries that can supply them. Each binding is either a factory function,
 * invoked on every call, or a Lazy, whose value is read. Any other stored value throws. invoke
 * just forwards to resolve.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings

internal class ResolvePaymentSettingsLambda(
    private val container: SdkDependencyRegistry,
) : () -> CurrencyAmountFormatter {

    override fun invoke(): CurrencyAmountFormatter {
        return resolve()
    }

    fun resolve(): CurrencyAmountFormatter {
        val currencyFormatRepository = run {
            val key = BindingKey(CurrencyFormatRepository::class.java.name, CurrencyFormatRepository::class)
            // No fallback search happens here: if this map lacks the repository, resolution fails
            // at once.
            when (val value = container.map[key]) {
                is Function0<*> -> value.invoke()
                is Lazy<*> -> value.value
                else -> throw IllegalStateException("Unregistered type ${CurrencyFormatRepository::class}")
            }
        } as CurrencyFormatRepository
        // Tries each SDK registry in turn; every failure is kept for the error message.
        val primerSettings = let {
            val dependencyTree = mutableListOf<String?>()
            // The search stops at the first registry that yields settings. An error is thrown only
            // when every registry has failed.
            RegistryIterators.iterate(container.sdk).asSequence().map {
                try {
                    val key = BindingKey(PrimerSettings::class.java.name, PrimerSettings::class)
                    when (val value = it.map[key]) {
                        is Function0<*> -> value.invoke()
                        is Lazy<*> -> value.value
                        else -> throw IllegalStateException("Unregistered type ${PrimerSettings::class}")
                    } as PrimerSettings
                } catch (e: Exception) {
                    // Null messages are kept here but dropped by filterNotNull, so the error text
                    // lists only the non-null failure messages, joined with arrows.
                    dependencyTree.add(e.message)
                    null
                }
            }.firstNotNullOfOrNull { it } ?: throw IllegalStateException(
                "Unable to resolve type ${PrimerSettings::class.java.name} with dependency chain: ${
                    dependencyTree.filterNotNull().joinToString(
                        separator = " -> ",
                    )
                }"
            )
        }
        return CurrencyAmountFormatter(
            currencyFormatRepository = currencyFormatRepository,
            settings = primerSettings,
        )
    }
}

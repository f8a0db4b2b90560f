/*
 * Observable property delegate, starting at null, that logs a validation-changed event whenever it
 * is set to a non-null list different from the previous one.
 */
package io.primer.android.internal

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ValidationChangeObserver(
    val logger: CheckoutDependencies
) : ObservableProperty<List<Any>?>(null) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: List<Any>?,
        newValue: List<Any>?
    ) {
        when {
            // Setting an equal list, or null, logs nothing.
            oldValue != newValue && newValue != null -> logger.log(
                "PrimerHeadlessUniversalCheckoutRawDataManagerListener" +
                    ".onValidationChanged",
                mapOf(
                    "isValid" to newValue.isEmpty().toString(),
                    "errors" to newValue.toString()
                )
            )
        }
    }
}

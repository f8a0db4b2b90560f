/*
 * Property delegate that dispatches a ValidationErrorResult through the manager's event dispatcher
 * whenever the list of validation errors changes.
 */
package io.primer.android.internal

import io.primer.android.components.domain.error.PrimerInputValidationError
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ProcessingStateObserver(private val holder: PaymentRawDataManager) :
    ObservableProperty<List<PrimerInputValidationError>?>(initialValue = null) {
    override fun afterChange(property: KProperty<*>, oldValue: List<PrimerInputValidationError>?, newValue: List<PrimerInputValidationError>?) {
        // Lists compare by equality: going from null to emptyList dispatches an empty list, while
        // assigning an equal list again dispatches nothing.
        if (oldValue != newValue) {
            holder.eventDispatcher.dispatch(ValidationErrorResult(newValue ?: emptyList()))
        }
    }
}

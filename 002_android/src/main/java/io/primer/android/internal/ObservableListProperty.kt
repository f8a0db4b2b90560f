/*
 * A delegated property that holds lists of vaulted payment methods. When an assignment changes the
 * value, it publishes ValidationErrors through the owner's config repository.
 */
package io.primer.android.internal

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ObservableListProperty(
    initialValue: Any?,
    private val owner: ImageService
) : ObservableProperty<List<List<VaultPaymentMethod>>?>(initialValue as? List<List<VaultPaymentMethod>>) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: List<List<VaultPaymentMethod>>?,
        newValue: List<List<VaultPaymentMethod>>?
    ) {
        // Lists are compared by content, so assigning an equal list publishes nothing. Null is
        // published as an empty list.
        if (oldValue != newValue) {
            owner.configRepository.publish(ValidationErrors(newValue ?: emptyList()))
        }
    }
}

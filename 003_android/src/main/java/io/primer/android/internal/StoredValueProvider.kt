/*
 * Supplies the context service's stored value on demand each time it is invoked.
 */
package io.primer.android.internal

internal class StoredValueProvider(private val contextService: PrimerContextService) : () -> Any? {

    override fun invoke(): Any? = contextService.storedValue
}

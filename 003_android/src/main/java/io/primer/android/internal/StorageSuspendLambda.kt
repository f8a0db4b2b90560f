/*
 * For each item, the owner's listener is notified first, and then the item is stored with a null
 * second argument.
 */
package io.primer.android.internal

internal class StorageSuspendLambda(
    private val owner: CheckoutSource
) : suspend (CheckoutData) -> Unit {

    override suspend fun invoke(item: CheckoutData) {
        owner.listener.accept(item)
        owner.storage.store(item, null)
    }
}

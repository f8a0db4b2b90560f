/*
 * Order creation repository that holds a create-order data source and the checkout state; it
 * declares no members.
 */
package io.primer.android.internal

internal class CreateOrderRepository(
    private val createOrderDataSource: CreateOrderDataSource,
    private val localConfigurationDataSource: CheckoutState,
) : OrderCreationRepository {
}

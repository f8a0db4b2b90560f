/*
 * Turns each session configuration from the data source into a payment method list and sets up
 * every listed method's module before passing the list downstream. observeConfiguration applies
 * the list-building step to each emitted configuration with mapLatest. For each pair in the list,
 * initializePaymentMethod runs the module's initializer, then registers its checker and descriptor
 * factory with the shared registries. When called from list, it receives the constructor's
 * context.
 */
package io.primer.android.internal

import android.content.Context
import io.primer.android.data.settings.internal.PrimerConfig
import kotlinx.coroutines.flow.mapLatest

internal class PaymentMethodsInitializer(
    private val context: Context,
    private val configurationDataSource: ConfigurationDataSource,
    private val paymentMethodCheckerRegistry: PaymentMethodCheckerRegistry,
    private val paymentMethodDescriptorFactoryRegistry: PaymentMethodDescriptorFactoryRegistry,
    private val paymentMethodListFactory: PaymentMethodListFactory,
    private val config: PrimerConfig,
) {

    fun observeConfiguration() = configurationDataSource.get()
        .mapLatest(::list)

    fun initializePaymentMethod(
        context: Context,
        paymentMethod: PaymentMethod,
        itemWrapper: PaymentMethodItemWrapper
    ) {
        // A vault intent admits only methods that can be vaulted, while any other intent admits
        // all methods.
        if (config.paymentMethodIntent.isNotVault() || (config.paymentMethodIntent.isVault()
                    && paymentMethod.canBeVaulted())
        ) {
            paymentMethod.module().initializer(context, itemWrapper)
            paymentMethod.module().checker(paymentMethodCheckerRegistry)
            paymentMethod.module().descriptor(paymentMethodDescriptorFactoryRegistry)
        }
    }

    private fun list(
        configuration: SessionConfiguration
    ) = paymentMethodListFactory.buildPaymentMethodList(configuration)
        .onEach { (paymentMethod, itemWrapper) ->
            initializePaymentMethod(context, paymentMethod, itemWrapper)
        }
}

/*
 * Registers repository factories under type-name keys. The countries repository is wrapped in lazy
 * and built once, while the payment method config factory is stored as it is.
 */
package io.primer.android.internal

class SdkBindingModule(val sdk: SessionCache) : MapHolder(), SdkContainerProvider {
    override val sdkContainer: SessionCache get() = sdk

    fun registerBindings() {
        map[BindingKey(CountriesRepository::class.java.name, CountriesRepository::class)] =
            lazy(CountriesRepositoryFactory(this))
        map[BindingKey(PaymentMethodConfigRepository::class.java.name, PaymentMethodConfigRepository::class)] =
            PaymentMethodConfigRepositoryFactory(this)
    }
}

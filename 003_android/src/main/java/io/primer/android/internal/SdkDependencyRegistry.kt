package io.primer.android.internal

internal class SdkDependencyRegistry(internal val sdk: SessionCache) : MapHolder() {

    /**
     * Keys pair the class name with the class, matching how containers are queried; each provider
     * runs only on first lookup and its value is reused.
     */
    fun registerDependencies() {
        map[BindingKey(
            InputHolder::class.java.name,
            InputHolder::class
        )] = lazy(CountryCodeLazyProvider(this))

        map[BindingKey(
            HttpRequestExecutor::class.java.name,
            HttpRequestExecutor::class
        )] = lazy(PhoneNumberLazyProvider(this))

        // Kotlin's default lazy is synchronized, so concurrent first lookups still build a single
        // instance.
        val countryCodesRepository: Lazy<CountryCodesRepository> = lazy(ConfigurationDataSourcesFactory(this))
        map[BindingKey(
            CountryCodesRepository::class.java.name,
            CountryCodesRepository::class
        )] = countryCodesRepository
        val currencyFormatRepository: Lazy<CurrencyFormatRepository> = lazy(CurrencyFormatLoggerResolver(this))
        map[BindingKey(
            CurrencyFormatRepository::class.java.name,
            CurrencyFormatRepository::class
        )] = currencyFormatRepository
        val currencyAmountFormatter: Lazy<CurrencyAmountFormatter> = lazy(ResolvePaymentSettingsLambda(this))
        map[BindingKey(
            CurrencyAmountFormatter::class.java.name,
            CurrencyAmountFormatter::class
        )] = currencyAmountFormatter
        val cacheService: Lazy<CacheService> = lazy(CurrencyFormatSettingsResolver(this))
        map[BindingKey(
            CacheService::class.java.name,
            CacheService::class
        )] = cacheService
    }
}

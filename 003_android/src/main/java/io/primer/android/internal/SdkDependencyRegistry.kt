/*
 * Fills the inherited map with lazy providers, each keyed by BindingKey built from a class name
 * and its KClass, so nothing is built until first read. Most providers receive this registry and
 * can resolve their own dependencies from the same map. The remote currency-format source instead
 * takes PrimerHttpClient from the SessionCache. registerDependencies must run before any lookup by
 * these keys; a second call replaces each entry with a fresh Lazy.
 */
package io.primer.android.internal

internal class SdkDependencyRegistry(internal val sdk: SessionCache) : MapHolder() {

    fun registerDependencies() {
        map[BindingKey(
            InputHolder::class.java.name,
            InputHolder::class
        )] = lazy(CountryCodeLazyProvider(this))

        map[BindingKey(
            HttpRequestExecutor::class.java.name,
            HttpRequestExecutor::class
        )] = lazy(PhoneNumberLazyProvider(this))

        // Kotlin's lazy defaults to synchronized mode, so each of these values is built at most
        // once even under concurrent first access.
        val currencyFormatRepository: Lazy<CurrencyFormatRepository> = lazy(ConfigurationDataSourcesFactory(this))
        map[BindingKey(
            CurrencyFormatRepository::class.java.name,
            CurrencyFormatRepository::class
        )] = currencyFormatRepository
        val fetchCurrencyFormatUseCase: Lazy<FetchCurrencyFormatUseCase> = lazy(CurrencyFormatLoggerResolver(this))
        map[BindingKey(
            FetchCurrencyFormatUseCase::class.java.name,
            FetchCurrencyFormatUseCase::class
        )] = fetchCurrencyFormatUseCase
        val currencyAmountFormatter: Lazy<CurrencyAmountFormatter> = lazy(ResolvePaymentSettingsLambda(this))
        map[BindingKey(
            CurrencyAmountFormatter::class.java.name,
            CurrencyAmountFormatter::class
        )] = currencyAmountFormatter
        val formatAmountToDecimalInteractor: Lazy<FormatAmountToDecimalInteractor> =
            lazy(CurrencyFormatSettingsResolver(this))
        map[BindingKey(
            FormatAmountToDecimalInteractor::class.java.name,
            FormatAmountToDecimalInteractor::class
        )] = formatAmountToDecimalInteractor
        // The currency-format sources that ConfigurationDataSourcesFactory reads from this
        // registry's own map; the remote one fetches over the SDK's HTTP client.
        map[BindingKey(
            LocalCurrencyFormatDataSource::class.java.name,
            LocalCurrencyFormatDataSource::class
        )] = lazy { LocalCurrencyFormatDataSource() }
        // The PrimerHttpClient lookup sits inside the lambda, so it runs when the remote source is
        // first read, not at registration.
        map[BindingKey(
            RemoteCurrencyFormatDataSource::class.java.name,
            RemoteCurrencyFormatDataSource::class
        )] = lazy { RemoteCurrencyFormatDataSource(sdk.resolve<PrimerHttpClient>()) }
    }
}

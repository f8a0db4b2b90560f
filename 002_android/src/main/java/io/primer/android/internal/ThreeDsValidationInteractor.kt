/*
 * Adds 3DS readiness checks that run after the base validateThreeDs. When checkoutLink equals
 * PROCESSOR_3DS, it dispatches a redirect event. Otherwise it checks by reflection for the
 * optional 3DS SDK and its version. It then either dispatches a ThreeDsEvent without redirect data
 * or resolves a PAYMENT_RESUME error through errorEventResolver.
 */
package io.primer.android.internal

import io.primer.android.data.configuration.models.PaymentMethodType
import io.primer.android.data.settings.internal.PrimerConfig
import kotlinx.coroutines.CoroutineDispatcher

internal class ThreeDsValidationInteractor(
    validationTokenRepository: FlowMapper,
    val clientTokenRepository: ClientTokenAccessor,
    paymentMethodRepository: ClientConfiguration,
    paymentResultRepository: PaymentResultRepository,
    analyticsRepository: ConfigRepository2,
    val threeDsSdkClassValidator: ThreeDsSdkClassValidator,
    val threeDsLibraryVersionValidator: ThreeDsLibraryVersionValidator,
    val errorEventResolver: BaseErrorEventResolver,
    val eventDispatcher: ConfigRepository,
    logger: AnalyticsLogger,
    config: PrimerConfig,
    paymentMethodsRepository: PaymentMethodsInitializer,
    retailerOutletRepository: Repository,
    dispatcher: CoroutineDispatcher,
) : BaseValidationInteractor(
    validationTokenRepository,
    clientTokenRepository,
    paymentMethodRepository,
    paymentResultRepository,
    analyticsRepository,
    errorEventResolver,
    eventDispatcher,
    logger,
    config,
    paymentMethodsRepository,
    retailerOutletRepository,
    dispatcher,
) {

    override fun validateThreeDs(clientToken: String) {
        // Base validation runs first, and the checks below run whenever it returns normally.
        super.validateThreeDs(clientToken)
        if (clientTokenRepository.checkoutLink == "PROCESSOR_3DS") {
            // The redirect data carries the client token's 3DS post URL, the raw client token, a
            // fixed title and the PAYMENT_CARD type name; null values become empty strings via
            // orEmpty.
            eventDispatcher.dispatch(
                ThreeDsEvent(
                    ThreeDsRedirectData(
                        clientTokenRepository.clientTokenDataSource.clientToken.threeDsPostUrl.orEmpty(),
                        clientTokenRepository.clientToken.orEmpty(),
                        "3D Secure", PaymentMethodType.PAYMENT_CARD.name
                    )
                )
            )
        } else {
            // The 3DS SDK is optional, so check whether its entry point is on the classpath
            val isThreeDsSdkPresent = try {
                Class.forName("com.albedor.threeds.sdk.ThreeDS2ServiceInstance")
                true
            } catch (e: ClassNotFoundException) {
                false
            }
            // Without the SDK, the error is resolved and no ThreeDsEvent is dispatched.
            if (!isThreeDsSdkPresent) {
                errorEventResolver.resolve(
                    MissingThreeDsLibraryException(
                        "Primer 3ds-android library not " +
                            "found on the classpath. Please follow the 3DS integration guide."
                    ),
                    ErrorContext.PAYMENT_RESUME
                )
            } else {
                // Requires the validator's repository to be a ConfigurationDataRepository; any other
                // implementation throws ClassCastException here.
                val environment =
                    (threeDsLibraryVersionValidator.configurationRepository as ConfigurationDataRepository)
                        .localConfigurationDataSource.configuration.clientConfig.environment
                // The library version is only enforced outside of production
                if (environment == PaymentVersionType.PRODUCTION ||
                    "1.1.2" == getThreeDsVersion()
                ) {
                    // Reached in production whatever the version is, or in any other environment
                    // when the version string equals 1.1.2.
                    eventDispatcher.dispatch(ThreeDsEvent(null))
                } else {
                    // Reached only outside production when the version differs, for example a
                    // version of 1.1.0, or no readable version at all, which is null.
                    errorEventResolver.resolve(
                        UnsupportedThreeDsVersionException(
                            "1.1.2"
                        ),
                        ErrorContext.PAYMENT_RESUME
                    )
                }
            }
        }
    }

    /**
     * Reads the static SDK_VERSION_STRING field of the 3DS module's BuildConfig by reflection. It
     * returns null when the class or field is absent, and null never equals the required version.
     */
    private fun getThreeDsVersion() = try {
        val clazz = Class.forName("io.primer.android.threeds.BuildConfig")
        clazz.getField("SDK_VERSION_STRING").let {
            it.get(clazz) as String
        }
    } catch (e: ClassNotFoundException) {
        null
    } catch (e: NoSuchFieldException) {
        null
    }
}

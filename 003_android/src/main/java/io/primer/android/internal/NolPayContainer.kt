/*
 * Registers the Nol Pay headless components' interactors in this container's map, keyed by class
 * name and class. Each entry resolves its inputs either from this same container, through
 * resolve() without a receiver, or from the session cache, through sdk.resolve(). This lets
 * NolPayLinkCardDependencies gather the token, OTP, link, phone-metadata and SDK-start interactors
 * registered here. Entries held as a Lazy are built once, and the rest are stored as functions.
 */
package io.primer.android.internal

import io.primer.nolpay.api.PrimerNolPay

/**
 * The Nol Pay headless components' dependencies; registered with the Nol Pay module, only when
 * the Nol Pay library is present.
 */
internal class NolPayContainer(private val sdk: SessionCache) : MapHolder(), SdkContainerProvider {

    override val sdkContainer: SessionCache get() = sdk

    fun registerDependencies() {
        // Forwards to the PrimerNolPay registered on the session cache, so this map hands out that
        // same library object.
        map[BindingKey(PrimerNolPay::class.java.name, PrimerNolPay::class)] = lazy { sdk.resolve<PrimerNolPay>() }
        map[BindingKey(NolPaySdkInitInteractor::class.java.name, NolPaySdkInitInteractor::class)] = lazy {
            NolPaySdkInitInteractor(sdk.resolve<AchSubmitter>(), AsyncPrimerConfigurationRepository(sdk.resolve()), resolve(), sdk.resolve())
        }
        map[BindingKey(PhoneMetadataInteractor::class.java.name, PhoneMetadataInteractor::class)] = {
            PhoneMetadataInteractor(resolve())
        }
        map[BindingKey(PhoneMetadataRepository::class.java.name, PhoneMetadataRepository::class)] = {
            PhoneMetadataRepositoryImpl(sdk.resolve<CountriesRepository>() as CountriesDataRepository)
        }
        map[BindingKey(NolPayLinkCardOtpUseCase::class.java.name, NolPayLinkCardOtpUseCase::class)] = NolPayProviderFactory(this)
        map[BindingKey(NolPayGetLinkPaymentCardTokenInteractor::class.java.name, NolPayGetLinkPaymentCardTokenInteractor::class)] = {
            NolPayGetLinkPaymentCardTokenInteractor(resolve())
        }
        map[BindingKey(NolPayLinkPaymentCardInteractor::class.java.name, NolPayLinkPaymentCardInteractor::class)] = {
            NolPayLinkPaymentCardInteractor(resolve())
        }
        // Built by CheckoutDependenciesLambda from this container's entries.
        map[BindingKey(NolPayLinkCardDependencies::class.java.name, NolPayLinkCardDependencies::class)] = CheckoutDependenciesLambda(this)
        map[BindingKey(NolPayLinkCardInteractor::class.java.name, NolPayLinkCardInteractor::class)] = {
            NolPayLinkCardInteractor(resolve())
        }
        map[BindingKey(NolPayUnlinkCardInteractor::class.java.name, NolPayUnlinkCardInteractor::class)] = {
            NolPayUnlinkCardInteractor(
                UnlinkPaymentCardOtpInteractor(resolve()), UnlinkPaymentCardInteractor(resolve()), resolve(), resolve()
            )
        }
        map[BindingKey(NolPayLinkedCardsInteractor::class.java.name, NolPayLinkedCardsInteractor::class)] = {
            NolPayLinkedCardsInteractor(resolve(), NolPayGetLinkedCardsInteractor(resolve()), resolve())
        }
        // Held as a Lazy, so only one instance is built. NolPayPaymentInteractor sets the card
        // number on it before tokenizing.
        map[BindingKey(NolPayRequestPaymentInteractor::class.java.name, NolPayRequestPaymentInteractor::class)] = lazy {
            NolPayRequestPaymentInteractor(resolve(), sdk.resolve())
        }
        // The tokenization interactor from the session cache must also be a
        // TokenizationFlowHandler for the cast to succeed.
        map[BindingKey(NolPayPaymentInteractor::class.java.name, NolPayPaymentInteractor::class)] = {
            NolPayPaymentInteractor(resolve(), resolve(), sdk.resolve(), sdk.resolve<TokenizationInteractor>() as TokenizationFlowHandler, resolve())
        }
    }
}

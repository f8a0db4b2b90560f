package io.primer.android.internal

import io.primer.android.payments.core.resume.domain.ResumePaymentInteractor

/**
 * What the headless vault manager works with, built by [VaultManagerFactory]: the rules it is
 * created under, the customer's vaulted payment methods (list, one, delete, exchange), the
 * payment that follows an exchange, the check of a method's additional data, and error reporting.
 */
internal class PaymentRepositoryHolder(
    val vaultManagerInitValidationRulesResolver: VaultManagerInitValidationRulesResolver,
    val headlessVaultedPaymentMethodsInteractor: HeadlessVaultedPaymentMethodsInteractor,
    val vaultedPaymentMethodsDeleteInteractor: VaultedPaymentMethodsDeleteInteractor,
    val vaultedPaymentMethodsUseCase: VaultedPaymentMethodsUseCase,
    val headlessVaultedPaymentMethodInteractor: HeadlessVaultedPaymentMethodInteractor,
    val paymentsFlowUseCase: PostTokenizationEventResolver,
    val resumePaymentInteractor: ResumePaymentInteractor,
    val analyticsInteractor: AnalyticsInteractor,
    val vaultedPaymentMethodAdditionalDataValidatorRegistry: VaultedPaymentMethodAdditionalDataValidatorRegistry,
    val sdkAnalyticsErrorLoggingDelegate: SdkAnalyticsErrorLoggingDelegate,
    val vaultErrorResolver: ErrorMapper,
    val navigator: Navigator,
)

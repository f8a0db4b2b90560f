/*
 * Extends CheckoutEventCallback with payment-stage collaborators and a mutable resume token. Nine
 * dependencies go straight to the base constructor in a different order than they are declared,
 * with paymentInputTypesInteractor passed second. The remaining four are kept as public properties
 * for code outside this class.
 */
package io.primer.android.internal

internal class PaymentTokenizationManager(
    tokenizationInteractor: TokenizationInteractor,
    paymentTokenizationInteractor: PaymentMethodDeeplinkUseCase,
    paymentInputDataTypeValidateInteractor: LocaleService,
    paymentInputTypesInteractor: CheckoutDependencies,
    actionInteractor: ActionInteractor,
    asyncPaymentMethodInteractor: PaymentSessionHandler,
    paymentMethodsRepository: PaymentMethodsInitializer,
    retailOutletInteractor: DataRepository,
    retailOutletRepository: Repository,
    val paymentsTypesInteractor: PaymentService,
    val paymentMethodsImplementationInteractor: ClientSessionInteractor,
    val createPaymentInteractor: CreatePaymentInteractor,
    val resumePaymentInteractor: ResumePaymentsInteractor,
) : CheckoutEventCallback(
    tokenizationInteractor,
    paymentInputTypesInteractor,
    paymentTokenizationInteractor,
    paymentInputDataTypeValidateInteractor,
    actionInteractor,
    asyncPaymentMethodInteractor,
    paymentMethodsRepository,
    retailOutletInteractor,
    retailOutletRepository,
) {

    /**
     * Starts null and stays null until assigned.
     */
    var resumeToken: String? = null
}

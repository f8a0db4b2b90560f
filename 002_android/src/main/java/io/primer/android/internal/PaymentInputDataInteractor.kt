/*
 * Subclasses CheckoutEventCallback with ten constructor arguments, nine of which go straight to
 * the superclass.
 */
package io.primer.android.internal

/**
 * paymentInputDataTypeValidateInteractor is both stored and passed fourth to the superclass, while
 * paymentInputDataChangedInteractor is only stored. Keep the superclass argument order aligned
 * with its constructor when editing.
 */
internal class PaymentInputDataInteractor(
    tokenizationInteractor: TokenizationInteractor,
    paymentInputTypesInteractor: CheckoutDependencies,
    paymentTokenizationInteractor: PaymentMethodDeeplinkUseCase,
    actionInteractor: ActionInteractor,
    asyncPaymentMethodInteractor: PaymentSessionHandler,
    paymentMethodsRepository: PaymentMethodsInitializer,
    retailOutletInteractor: DataRepository,
    retailOutletRepository: Repository,
    val paymentInputDataChangedInteractor: ImageService,
    val paymentInputDataTypeValidateInteractor: LocaleService
) : CheckoutEventCallback(
    tokenizationInteractor,
    paymentInputTypesInteractor,
    paymentTokenizationInteractor,
    paymentInputDataTypeValidateInteractor,
    actionInteractor,
    asyncPaymentMethodInteractor,
    paymentMethodsRepository,
    retailOutletInteractor,
    retailOutletRepository
)

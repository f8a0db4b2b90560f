package io.primer.android

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.domain.payments.additionalInfo.AchAdditionalInfo
import io.primer.android.domain.payments.additionalInfo.MultibancoCheckoutAdditionalInfo
import io.primer.android.domain.payments.additionalInfo.PrimerCheckoutAdditionalInfo
import io.primer.android.domain.payments.additionalInfo.QrCodeCheckoutAdditionalInfo
import io.primer.android.internal.BaseErrorEventResolver
import io.primer.android.internal.BasePaymentMethodDescriptor
import io.primer.android.internal.Cancellation
import io.primer.android.internal.CheckoutSessionErrorHandler
import io.primer.android.internal.DependencyRegistry
import io.primer.android.internal.PaymentMethodCheckoutLauncher
import io.primer.android.internal.PaymentMethodLoadingFragment
import io.primer.android.internal.PrimerViewModel
import io.primer.android.internal.PrimerViewModelResolver
import io.primer.android.internal.SdkContainerProvider
import io.primer.android.internal.ViewStatus
import io.primer.android.internal.resolve
import io.primer.android.ui.fragments.InitializingFragment
import io.primer.android.ui.fragments.MultibancoVoucherFragment
import io.primer.android.ui.fragments.QrCodeFragment
import io.primer.android.ui.fragments.SelectPaymentMethodFragment
import io.primer.android.ui.fragments.SessionCompleteFragment
import io.primer.android.ui.fragments.VaultedPaymentMethodCvvRecaptureFragment
import io.primer.android.ui.fragments.VaultedPaymentMethodsFragment

/**
 * The drop-in checkout's sheet: the loading screen while the session's configuration loads, then
 * the payment-method selection (or, for a single payment method, that method's flow), and the
 * success or error screen at the end.
 */
class CheckoutSheetActivity : FragmentActivity() {

    internal val errorResolverLazy: Lazy<BaseErrorEventResolver> =
        lazy { checkNotNull(DependencyRegistry.container).resolve() }

    private val viewModel by lazy {
        PrimerViewModelResolver(this, object : SdkContainerProvider {})() as PrimerViewModel
    }

    internal fun checkoutViewModel(): PrimerViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.primer_activity_checkout_sheet)
        Primer.instance.sheet = this
        viewModel.paymentMethods.observe(this) { methods ->
            if (supportFragmentManager.findFragmentById(R.id.checkout_sheet_content) !is InitializingFragment) return@observe
            val type = viewModel.config.intent.paymentMethodType
            val method = methods.firstOrNull { it.config.type == type }
            if (type == null) show(SelectPaymentMethodFragment()) else if (method != null) selectPaymentMethod(method)
        }
        // A sheet made again (a rotation) keeps its restored screen: the status it was shown for is not shown again.
        var restoring = savedInstanceState != null
        viewModel.viewStatus.observe(this) { if (restoring) restoring = false else showViewStatus(it) }
        if (savedInstanceState == null) {
            show(InitializingFragment())
            viewModel.load()
        }
    }

    /** Starts [method]'s flow, for the session's intent. */
    internal fun selectPaymentMethod(method: BasePaymentMethodDescriptor) {
        try {
            PaymentMethodCheckoutLauncher(method.config.type, viewModel.config.intent.paymentMethodIntent)
                .showCheckout(this, viewModel)
        } catch (e: Exception) {
            CheckoutSessionErrorHandler(this)(e)
        }
    }

    /** The selection's screens: the payment methods, the saved ones, or the saved card's CVV asked again. */
    private fun showViewStatus(status: ViewStatus) = when (status) {
        ViewStatus.SELECT_PAYMENT_METHOD -> if (viewModel.paymentMethods.value != null) show(SelectPaymentMethodFragment()) else Unit
        ViewStatus.VIEW_VAULTED_PAYMENT_METHODS -> show(VaultedPaymentMethodsFragment())
        ViewStatus.VAULTED_PAYMENT_RECAPTURE_CVV -> show(VaultedPaymentMethodCvvRecaptureFragment())
    }

    /** The screen of a payment method whose flow has started. */
    internal fun showPaymentMethodLoading(paymentMethodType: String) =
        show(PaymentMethodLoadingFragment.newInstance(paymentMethodType))

    /** The drop-in's card form. */
    internal fun showCardForm() = show(io.primer.android.ui.fragments.CardFormFragment())

    /** The drop-in's Bancontact card form (the card form without a CVV). */
    internal fun showBancontactCardForm() = show(io.primer.android.ui.fragments.bancontact.BancontactCardFragment())

    /** The drop-in's bank selection of a bank-issuer method (iDEAL, Dotpay). */
    internal fun showBankSelection(paymentMethodType: String) = show(io.primer.android.internal.BanksView.newInstance(paymentMethodType))

    /** The drop-in's Klarna screen: its payment categories, Klarna's view, the authorization. */
    internal fun showKlarna() = show(io.primer.android.internal.KlarnaPaymentFragment())

    /** The dynamic form of a payment method with input fields. */
    internal fun showDynamicForm(paymentMethodType: String) =
        show(io.primer.android.internal.DynamicFormFragment.newInstance(paymentMethodType))

    /** The drop-in's Stripe ACH screen: the buyer's name and e-mail. */
    internal fun showStripeAchUserDetails() = show(io.primer.android.internal.StripeAchUserDetailsCollectionFragment())

    /** The Stripe ACH mandate shown and waiting for the buyer's answer (AchMandateResponseLambda). */
    internal var displayMandate: AchAdditionalInfo.DisplayMandate? = null

    internal fun showError(error: PrimerError) = show(SessionCompleteFragment.newInstance(error.description))

    /** The success screen; a voucher stays shown, its payment done once the buyer pays it. */
    internal fun showSuccess() {
        if (supportFragmentManager.findFragmentById(R.id.checkout_sheet_content) !is MultibancoVoucherFragment) {
            show(SessionCompleteFragment.newInstance(null))
        }
    }

    /** What the buyer pays with: a Multibanco voucher (of the pending payment's [clientToken]) or a QR code. */
    internal fun showAdditionalInfo(info: PrimerCheckoutAdditionalInfo, clientToken: String? = null) = when (info) {
        is MultibancoCheckoutAdditionalInfo -> show(MultibancoVoucherFragment.newInstance(checkNotNull(clientToken)))
        is QrCodeCheckoutAdditionalInfo -> show(QrCodeFragment.newInstance(info))
        // Stripe ACH: the sheet's results lent for Stripe's bank-account collector; the mandate asked.
        is AchAdditionalInfo.ProvideActivityResultRegistry -> info.provide(activityResultRegistry)
        is AchAdditionalInfo.DisplayMandate -> show(io.primer.android.internal.StripeAchMandateFragment()).also { displayMandate = info }
        else -> Unit
    }

    /** Closes the sheet once; the drop-in listener is told. */
    internal fun dismiss(reason: Cancellation) {
        if (isFinishing) return
        finish()
        Primer.instance.listener?.onDismissed()
    }

    @Deprecated("The sheet closes on back as a buyer's dismissal.")
    override fun onBackPressed() = dismiss(Cancellation.DISMISSED_BY_USER)

    override fun onDestroy() {
        if (Primer.instance.sheet === this) Primer.instance.sheet = null
        super.onDestroy()
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.checkout_sheet_content, fragment).commitNow()
    }
}

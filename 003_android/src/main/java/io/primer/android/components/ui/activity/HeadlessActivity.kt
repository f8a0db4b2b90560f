package io.primer.android.components.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.wallet.PaymentData
import io.primer.android.googlepay.GooglePayFacade
import io.primer.android.googlepay.GooglePayFacadeFactory
import io.primer.android.googlepay.implementation.composer.ui.navigation.GooglePay3DSNavigator
import io.primer.android.googlepay.implementation.composer.ui.navigation.GooglePayNavigator
import io.primer.android.internal.BankIssuerLauncherParams
import io.primer.android.PrimerSessionIntent
import io.primer.android.internal.GooglePay
import io.primer.android.internal.OnTokenizeStart
import io.primer.android.internal.PaymentViewModel
import io.primer.android.internal.SdkViewModelFactory
import io.primer.android.internal.DefaultPaymentViewModelFactory
import io.primer.android.internal.PaypalCheckoutViewModelFactory
import io.primer.android.internal.PaypalViewModel
import io.primer.android.internal.PaypalVaultViewModelFactory
import io.primer.android.internal.WebRedirectLauncherParams
import io.primer.android.internal.IPay88ViewModel
import io.primer.android.internal.IPay88ViewModelFactory
import io.primer.android.ipay88.implementation.composer.ui.navigation.provider.IPay88NavigatorProviderFactory
import io.primer.paymentMethodCoreUi.core.ui.navigation.PaymentMethodContextNavigationHandler
import io.primer.android.internal.WebRedirectNavigator
import io.primer.android.internal.WebRedirectViewModel
import io.primer.android.paypal.implementation.composer.ui.navigation.PaypalNavigator
import io.primer.android.sandboxProcessor.ProcessorTestResultSelector
import io.primer.android.paymentmethods.core.ui.navigation.NavigationParams
import io.primer.paymentMethodCoreUi.core.ui.navigation.Navigator
import io.primer.paymentMethodCoreUi.core.ui.navigation.launchers.ActivityLauncherParams
import io.primer.paymentMethodCoreUi.core.ui.navigation.launchers.PaymentMethodLauncherParams

/**
 * The screen of a payment method whose flow the SDK shows itself (the native-UI manager starts
 * it): its view model runs the flow, and the screen opens what the flow asks for (a redirect page,
 * in a Custom Tab or the browser) and tells the view model when the buyer is back from it. It
 * closes when the flow ends.
 */
internal class HeadlessActivity : ComponentActivity() {

    private lateinit var viewModel: WebRedirectViewModel

    // Tells the flow's view model that the buyer is back from the page; a page only opened here ends the screen.
    private var onReturned: () -> Unit = {
        viewModel.onReturned()
        @Suppress("DEPRECATION")
        if (intent.getSerializableExtra(LAUNCHER_PARAMS) is WebRedirectLauncherParams) finish()
    }

    // A Custom Tab gives a result when the buyer closes it.
    private val pageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onReturned()
    }

    // iPay88's activity (or, in a mocked flow, the mock screen) gives its outcome as a result.
    private val iPay88Launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        iPay88.onResult(params.paymentMethodType, it.resultCode, it.data)
    }
    private lateinit var iPay88: IPay88ViewModel
    private val params: ActivityLauncherParams
        @Suppress("DEPRECATION")
        get() = intent.getSerializableExtra(LAUNCHER_PARAMS) as ActivityLauncherParams

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val params = intent.getSerializableExtra(LAUNCHER_PARAMS) as ActivityLauncherParams
        // On recreation the saved browser flag is copied back into the intent.
        savedInstanceState?.let { intent.putExtra(LAUNCHED_BROWSER, it.getBoolean(LAUNCHED_BROWSER)) }
        // A sandbox test method: the buyer picks the payment's outcome in the test-result selector.
        if (params.paymentMethodType.startsWith(ProcessorTestResultSelector.TYPE_PREFIX)) {
            return ProcessorTestResultSelector.show(this, params)
        }
        if (params.paymentMethodType == PaypalViewModel.PAYPAL) return showPaypal(params, savedInstanceState)
        if (IPay88ViewModel.isIPay88(params.paymentMethodType)) return startIPay88(params, savedInstanceState == null)
        if (params.paymentMethodType == GooglePay.TYPE) return showGooglePay(params, savedInstanceState)
        // The type is the ViewModelProvider key, so each payment method keeps its own instance.
        viewModel = ViewModelProvider(this, DefaultPaymentViewModelFactory())[
            params.paymentMethodType, WebRedirectViewModel::class.java
        ]
        val navigator = WebRedirectNavigator(this, pageLauncher)
        viewModel.launchEvents.observe(this) { navigator.navigate(it) }
        viewModel.finished.observe(this) { finish() }
        // The page of a payment paid through the raw-data manager: only opened here, once the
        // screen is showing.
        if (params is WebRedirectLauncherParams) {
            if (savedInstanceState == null) viewModel.launchEvents.postValue(params)
            return
        }
        // The flow starts only on first launch; a recreated screen goes on observing it.
        if (savedInstanceState == null) {
            val initial = (params as? PaymentMethodLauncherParams)?.initialLauncherParams
            viewModel.startPayment(params.paymentMethodType, params.sessionIntent, (initial as? BankIssuerLauncherParams)?.bankIssuer)
        }
    }

    /**
     * An iPay88 payment method (implementation type IPAY88_SDK): its view model runs the flow, and
     * the navigator that can handle what the flow asks for (iPay88's activity, or the mock screen)
     * opens it.
     */
    private fun startIPay88(params: ActivityLauncherParams, firstLaunch: Boolean) {
        iPay88 = ViewModelProvider(this, IPay88ViewModelFactory())[params.paymentMethodType, IPay88ViewModel::class.java]
        val navigators = (IPay88NavigatorProviderFactory().create() as PaymentMethodContextNavigationHandler)
            .getSupportedNavigators(this, iPay88Launcher)
        iPay88.launchEvents.observe(this) { launch -> navigators.first { it.canHandle(launch) }.navigate(launch) }
        iPay88.finished.observe(this) { finish() }
        if (firstLaunch) iPay88.startPayment(params.paymentMethodType, params.sessionIntent)
    }

    private lateinit var googlePay: PaymentViewModel

    // ThreeDsActivity hands its outcome to the SDK itself (the payment waits for it).
    private val threeDsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Google Pay: its view model checks the session, then this screen shows Google's payment sheet
     * and, when the payment asks for it, 3-D Secure (016's navigators).
     */
    private fun showGooglePay(params: ActivityLauncherParams, savedInstanceState: Bundle?) {
        googlePay = ViewModelProvider(this, SdkViewModelFactory())[params.paymentMethodType, PaymentViewModel::class.java]
        val navigators: List<Navigator<NavigationParams>> = listOf(
            GooglePayNavigator(this, googlePay.logReporter, threeDsLauncher, GooglePayFacadeFactory()),
            GooglePay3DSNavigator(this, threeDsLauncher)
        )
        googlePay.launchEvents.observe(this) { launch ->
            navigators.first { it.canHandle(launch) }.navigate(launch)
        }
        googlePay.finished.observe(this) { finish() }
        if (savedInstanceState == null) googlePay.startPayment(params.paymentMethodType, params.sessionIntent)
    }

    /** Google Pay's sheet answers here (AutoResolveHelper); without payment data it was cancelled. */
    @Deprecated("Google Pay's AutoResolveHelper answers through onActivityResult")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GooglePayFacade.GOOGLE_PAY_REQUEST_CODE) {
            googlePay.handle(OnTokenizeStart(data?.let { PaymentData.getFromIntent(it) }))
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from the browser, which gives no result.
        if (intent.getBooleanExtra(LAUNCHED_BROWSER, false)) {
            intent.removeExtra(LAUNCHED_BROWSER)
            onReturned()
        }
    }

    /** PayPal: the checkout's or the vault's view model, by the session intent, runs its approval flow. */
    private fun showPaypal(params: ActivityLauncherParams, savedInstanceState: Bundle?) {
        val factory = when (params.sessionIntent) {
            PrimerSessionIntent.CHECKOUT -> PaypalCheckoutViewModelFactory()
            PrimerSessionIntent.VAULT -> PaypalVaultViewModelFactory()
        }
        val paypal = ViewModelProvider(this, factory)[params.paymentMethodType, PaypalViewModel::class.java]
        onReturned = { paypal.onReturned() }
        val navigator = PaypalNavigator(this, pageLauncher)
        paypal.launchEvents.observe(this) { navigator.navigate(it) }
        paypal.finished.observe(this) { finish() }
        if (savedInstanceState == null) paypal.startPayment(params.sessionIntent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(LAUNCHED_BROWSER, intent.getBooleanExtra(LAUNCHED_BROWSER, false))
    }

    companion object {
        const val LAUNCHER_PARAMS = "LAUNCHER_PARAMS"
        const val LAUNCHED_BROWSER = "LAUNCHED_BROWSER"

        /** Starts the screen of the payment method of [params]. */
        fun getLaunchIntent(context: Context, params: ActivityLauncherParams): Intent =
            Intent(context, HeadlessActivity::class.java).putExtra(LAUNCHER_PARAMS, params)
    }
}

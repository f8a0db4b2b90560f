/*
 * Registers the headless checkout's Koin definitions on the module it is given. Single definitions
 * are built once per container and shared, while factory definitions build a new instance on each
 * lookup. The analytics logger is bound under a named qualifier and built with the Android
 * context, so lookups must use that same name.
 */
package io.primer.android.internal

import io.primer.android.components.ui.views.PrimerPaymentMethodViewFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named

internal object HeadlessCheckoutModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.factory(named("PRIMER_HEADLESS_CHECKOUT")) { AnalyticsLogger(androidContext()) }
        module.single { ActivityContextHolder() }
        module.single { PrimerPaymentMethodViewFactory() }
        module.single { PaymentMethodMapper() }
        module.single { AnalyticsService(get()) }
        module.single { PaymentMethodDeeplinkUseCase() }
        module.single { PaymentService() }
        module.single { CheckoutDependencies(get(), get(), get(), get(), get(), get()) }
        module.single { LocaleService() }
        module.factory { PaymentTokenizationManager() }
        module.factory { CardService() }
        module.factory { ThemeService() }
        module.factory { ImageService() }
        module.factory { PaymentInputDataInteractor() }
    }
}

/*
 * Holds this module's payment bindings. registerDependencies fills the map, and later lookups by
 * BindingKey either return a cached Lazy value or run a lambda anew. Lambdas call sdk() only when
 * resolved, so they take their session-cache dependencies from whatever cache exists at that
 * moment.
 */
package io.primer.android.payments.di

import io.primer.android.components.implementation.completion.DefaultPostResumeHandler
import io.primer.android.components.implementation.completion.DefaultPostTokenizationHandler
import io.primer.android.core.data.datasource.PrimerApiVersion
import io.primer.android.core.domain.BaseFlowInteractor
import io.primer.android.core.domain.BaseSuspendInteractor
import io.primer.android.core.utils.BaseDataProvider
import io.primer.android.internal.BindingKey
import io.primer.android.internal.MapHolder
import io.primer.android.internal.SessionCache
import io.primer.android.internal.resolve
import io.primer.android.payments.core.create.data.datasource.CreatePaymentDataSource
import io.primer.android.payments.core.create.domain.CreatePaymentInteractor
import io.primer.android.payments.core.create.domain.handler.DefaultPaymentMethodTokenHandler
import io.primer.android.payments.core.create.domain.handler.PaymentMethodTokenHandler
import io.primer.android.payments.core.create.domain.handler.PostTokenizationHandler
import io.primer.android.payments.core.resume.data.datasource.ResumePaymentDataSource
import io.primer.android.payments.core.resume.domain.ResumePaymentInteractor
import io.primer.android.payments.core.resume.domain.handler.PostResumeHandler
import io.primer.android.payments.core.status.data.repository.AsyncPaymentMethodStatusDataRepository
import io.primer.android.payments.core.status.domain.DefaultAsyncPaymentMethodPollingInteractor

/**
 * Creating, polling and resuming payments, and the handlers that hand them to the app when it
 * handles payments itself.
 */
internal class PaymentsContainer(val sdk: () -> SessionCache) : MapHolder() {

    /**
     * Must run before any lookup, since until then the map holds none of these keys.
     */
    fun registerDependencies() {
        // One provider per container, created on first use, that always answers PAYMENTS_VERSION.
        map[BindingKey(BaseDataProvider::class.java.name, BaseDataProvider::class)] =
            lazy { BaseDataProvider { PrimerApiVersion.PAYMENTS_VERSION } }
        map[BindingKey(CreatePaymentDataSource::class.java.name, CreatePaymentDataSource::class)] =
            CreatePaymentDataSourceFactory(this)
        map[BindingKey(ResumePaymentDataSource::class.java.name, ResumePaymentDataSource::class)] =
            ResumePaymentDataSourceFactory(this)
        // Keyed by a fixed name with the base type, so lookups must use
        // "CREATE_PAYMENT_INTERACTOR" and BaseSuspendInteractor, not the concrete class.
        map[BindingKey("CREATE_PAYMENT_INTERACTOR", BaseSuspendInteractor::class)] =
            { CreatePaymentInteractor(resolve(), sdk().resolve()) }
        // Each lookup builds a new interactor. Its data source comes from this container and its
        // configuration from the session cache.
        map[BindingKey(ResumePaymentInteractor::class.java.name, ResumePaymentInteractor::class)] =
            { ResumePaymentInteractor(resolve(), sdk().resolve()) }
        // A new status repository is built for each lookup, using the HTTP client resolved from
        // the session cache.
        map[BindingKey("POLLING_INTERACTOR", BaseFlowInteractor::class)] =
            { DefaultAsyncPaymentMethodPollingInteractor(AsyncPaymentMethodStatusDataRepository(sdk().resolve())) }
        // These three handlers are also rebuilt on every lookup from session-cache dependencies.
        map[BindingKey(PostTokenizationHandler::class.java.name, PostTokenizationHandler::class)] =
            { DefaultPostTokenizationHandler(sdk().resolve()) }
        map[BindingKey(PostResumeHandler::class.java.name, PostResumeHandler::class)] =
            { DefaultPostResumeHandler(sdk().resolve()) }
        map[BindingKey(PaymentMethodTokenHandler::class.java.name, PaymentMethodTokenHandler::class)] =
            { DefaultPaymentMethodTokenHandler(sdk().resolve()) }
    }
}

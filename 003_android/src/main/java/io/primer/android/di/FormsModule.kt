/*
 * Koin wiring for payment forms: a form data source factory feeds a repository exposed as
 * FormsRepository, which feeds FormsInteractor, while ValidatorFactory feeds
 * FormValidationInteractor, and both interactors go into FormsViewModel.
 */
package io.primer.android.di

import io.primer.android.analytics.domain.AnalyticsInteractor
import io.primer.android.data.payments.forms.datasource.LocalFormDataSourceFactory
import io.primer.android.data.payments.forms.repository.FormsDataRepository
import io.primer.android.data.token.datasource.LocalClientTokenDataSource
import io.primer.android.domain.payments.forms.FormValidationInteractor
import io.primer.android.domain.payments.forms.FormsInteractor
import io.primer.android.domain.payments.forms.repository.FormsRepository
import io.primer.android.domain.payments.forms.validation.ValidatorFactory
import io.primer.android.presentation.payment.forms.FormsViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Being a lambda, each call builds a new Module instance.
 */
val formsModule = {
    module {
        single { LocalFormDataSourceFactory(get()) }

        // The cast registers this definition under FormsRepository, so the plain get() in
        // FormsInteractor below resolves it.
        single {
            FormsDataRepository(
                localFormDataSourceFactory = get<LocalFormDataSourceFactory>(),
                localClientTokenDataSource = get<LocalClientTokenDataSource>()
            ) as FormsRepository
        }

        single { FormsInteractor(formsRepository = get()) }

        single { ValidatorFactory() }
        single { FormValidationInteractor(validatorFactory = get()) }

        // Unlike the single definitions, this creates the view model through Koin's viewModel DSL,
        // tied to Android ViewModel lifecycle.
        viewModel {
            FormsViewModel(
                formsInteractor = get(),
                formValidationInteractor = get(),
                asyncPaymentMethodInteractor = get(),
                analyticsInteractor = get<AnalyticsInteractor>()
            )
        }
    }
}

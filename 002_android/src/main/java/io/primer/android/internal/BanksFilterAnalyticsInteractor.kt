/*
 * Extends BankSelectionViewModel, passing it two arguments and keeping banksFilterInteractor as an
 * extra public property.
 */
package io.primer.android.internal

internal class BanksFilterAnalyticsInteractor(
    interactor: BankSelectionInteractor,
    val banksFilterInteractor: BanksFilterInteractor,
    analyticsInteractor: AnalyticsTracker
) : BankSelectionViewModel(interactor, analyticsInteractor)

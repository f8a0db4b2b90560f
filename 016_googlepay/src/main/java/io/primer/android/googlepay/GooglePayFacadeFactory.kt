package io.primer.android.googlepay

import android.app.Activity
import com.google.android.gms.wallet.Wallet
import io.primer.android.core.logging.internal.LogReporter

/** Builds the Google Pay facade on the payments client of an activity, in the given environment. */
class GooglePayFacadeFactory {
    fun create(activity: Activity, environment: Int, logReporter: LogReporter): GooglePayFacade =
        GooglePayFacade(
            Wallet.getPaymentsClient(
                activity,
                Wallet.WalletOptions.Builder().setEnvironment(environment).build()
            ),
            logReporter
        )
}

package io.primer.android.internal

import io.primer.android.paymentmethods.common.InitialLauncherParams

/** The bank that a bank-issuer payment method's screen tokenizes the method with. */
internal data class BankIssuerLauncherParams(val bankIssuer: String) : InitialLauncherParams

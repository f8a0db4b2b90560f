package io.primer.android.internal

import io.primer.android.googlepay.GooglePayFacade

/** Google Pay's availability checker: asks the wallet of [googlePayFacade] whether it can pay. */
internal class GooglePayAvailabilityChecker(val googlePayFacade: GooglePayFacade)

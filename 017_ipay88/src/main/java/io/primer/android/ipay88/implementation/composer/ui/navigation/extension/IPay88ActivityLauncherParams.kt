/*
 * Maps this module's launcher params onto the parameter type that the native iPay88 activity
 * accepts.
 */
package io.primer.android.ipay88.implementation.composer.ui.navigation.extension

import io.primer.android.ipay88.implementation.composer.ui.navigation.launcher.IPay88ActivityLauncherParams
import io.primer.ipay88.api.ui.IPay88LauncherParams

/**
 * A straight field-by-field copy with identical names and no conversion or validation, errorCode
 * included. Values reach the activity exactly as they were built.
 */
fun IPay88ActivityLauncherParams.toIPay88LauncherParams(): IPay88LauncherParams =
    IPay88LauncherParams(
        iPayPaymentId = iPayPaymentId,
        iPayMethod = iPayMethod,
        merchantCode = merchantCode,
        actionType = actionType,
        amount = amount,
        referenceNumber = referenceNumber,
        prodDesc = prodDesc,
        currencyCode = currencyCode,
        countryCode = countryCode,
        customerName = customerName,
        customerEmail = customerEmail,
        remark = remark,
        backendCallbackUrl = backendCallbackUrl,
        deeplinkUrl = deeplinkUrl,
        errorCode = errorCode,
    )

/*
 * Wraps the receiver string, unchanged, as the clientToken of a new ValidationTokenRequestData.
 */
@file:JvmName("ValidationTokenRequestDataKt")

package io.primer.android.data.token.validation.model

internal fun String.toValidationTokenData(): ValidationTokenRequestData {
    return ValidationTokenRequestData(this)
}

/*
 * Value for one payment form: a logo and button type, plus optional title, description, inputs, QR
 * code, expiry and reference data.
 */
package io.primer.android.internal

internal data class Form (
    val title: Int?,
    val logo: Int,
    val buttonType: ActionType,
    val description: Int?,
    val inputs: List<FormInput>?,
    val qrCode: String?,
    val accountNumber: String?,
    val expiration: String?,
    val qrCodeUrl: String?,
    val inputPrefix: InputPrefix?,
    val expiresAt: String?,
    val reference: String?,
    val entity: String?,
)

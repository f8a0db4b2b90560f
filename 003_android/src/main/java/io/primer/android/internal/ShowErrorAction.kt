/*
 * SHOW_ERROR action carrying an error's code, type and optional message.
 */
package io.primer.android.internal

internal class ShowErrorAction(
    val errorCode: Int,
    val errorType: PaymentErrorType,
    val errorMessage: String?,
) : BaseAction(ActionType.SHOW_ERROR)

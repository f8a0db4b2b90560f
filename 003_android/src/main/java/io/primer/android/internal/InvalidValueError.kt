package io.primer.android.internal

/**
 * A value failed the validation rule of [key]; [message] says why.
 */
internal class InvalidValueError(
    val key: ValidationKey,
    val message: String?
) : PrimerErrorModel() {
    override val errorId: String = "invalid-value"
    override val description: String =
        "An invalid value was given for $key" + message?.let { ": $it" }.orEmpty()
    override val recoverySuggestion: String = "Provide a valid value for $key."
}

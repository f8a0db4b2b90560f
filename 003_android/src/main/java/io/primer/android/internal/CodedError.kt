package io.primer.android.internal

/**
 * The error form of [CodedException]: the code is both its error code and its id.
 */
internal class CodedError(override val errorCode: String) : PrimerErrorModel() {
    override val errorId: String = errorCode
    override val description: String = "The operation failed with error code $errorCode."
}

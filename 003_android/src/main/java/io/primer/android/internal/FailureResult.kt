package io.primer.android.internal

/**
 * Wrapper class for failures that can occur during asynchronous operations.
 *
 * @param value the exception describing the failure.
 */
public data class FailureResult(
    public val value: Exception?
) : BaseResult() {
    /**
     * Prints "Failure" instead of the class name.
     */
    override fun toString(): String = "Failure(value=$value)"
}

package io.primer.android.internal

/**
 * The server answered with a status outside 200..299. [error] is the parsed error body.
 */
internal class HttpStatusException(
    val code: Int,
    val error: ErrorCodes,
) : Exception("Request failed with status $code: ${error.description}") {

    val isClientError: Boolean
        get() = code in CLIENT_ERROR_RANGE

    private companion object {
        val CLIENT_ERROR_RANGE = 400..499
    }
}

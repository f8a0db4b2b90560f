package io.primer.android.internal

/**
 * A failure identified only by an [errorCode].
 */
internal open class CodedException(val errorCode: String) : Exception("Failed with error code $errorCode.")

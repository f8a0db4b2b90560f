package io.primer.android.internal

/**
 * The client token's expiration (epoch seconds) is not after the current time.
 */
internal class ExpiredClientTokenException : IllegalArgumentException("The client token has expired.")

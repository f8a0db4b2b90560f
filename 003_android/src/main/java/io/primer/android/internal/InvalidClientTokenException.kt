package io.primer.android.internal

/**
 * The client token is blank, or none of its parts decodes to a payload with an accessToken.
 */
internal class InvalidClientTokenException : IllegalArgumentException("The client token is invalid.")

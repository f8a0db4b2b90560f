package io.primer.android.internal

/**
 * The request URL cannot be parsed as an HTTP(S) URL; thrown before any request is sent.
 */
internal class InvalidUrlException(url: String) : IllegalArgumentException("Invalid url: $url")

/*
 * Implements HttpRepository with no body, exposing only the given ApiErrorMapper.
 */
package io.primer.android.internal

class MessagePropertiesEventSource(
	val messagePropertiesEventProvider: ApiErrorMapper,
) : HttpRepository

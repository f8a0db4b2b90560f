/*
 * Wraps an error payload as a client result, passing 9 to the base.
 */
package io.primer.android.internal

internal class SdkDataWrapper(val data: ErrorPayload) : ClientResultBase(9)

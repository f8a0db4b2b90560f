/*
 * Error type that carries a text message and passes code 0 to ErrorBase.
 */
package io.primer.android.internal

class ErrorWithMessage(
    val message: String
) : ErrorBase(0)

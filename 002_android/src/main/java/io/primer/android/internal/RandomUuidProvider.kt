/*
 * Returns a new random UUID string on every call.
 */
package io.primer.android.internal

import java.util.UUID

object RandomUuidProvider : () -> String {

    override fun invoke(): String = UUID.randomUUID().toString()
}

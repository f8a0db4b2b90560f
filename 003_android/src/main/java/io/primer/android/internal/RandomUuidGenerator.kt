/*
 * A function object that returns a new random version 4 UUID string on each call.
 */
package io.primer.android.internal

import java.util.UUID

internal object RandomUuidGenerator : () -> String {
    override fun invoke(): String {
        return UUID.randomUUID().toString()
    }
}

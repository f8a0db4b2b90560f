/*
 * Returns a new random version 4 UUID string on each call.
 */
package io.primer.android.internal

import java.util.UUID

internal object RandomUuidProvider2 : () -> String {
    override operator fun invoke(): String {
        return UUID.randomUUID().toString()
    }
}

/*
 * Holds one random UUID per process, created on the first read of sessionId and unchanged
 * afterwards.
 */
package io.primer.android.analytics.data.datasource

import java.util.UUID

internal class SdkSessionDataSource private constructor() {
    companion object {
        private val sdkSessionId: String by lazy { UUID.randomUUID().toString() }
        val sessionId: String
            get() = sdkSessionId
    }
}

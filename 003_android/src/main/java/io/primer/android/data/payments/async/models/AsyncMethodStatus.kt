/*
 * Serializable states for an asynchronous payment method; kotlinx serialization matches each by
 * its constant name.
 */
package io.primer.android.data.payments.async.models

import kotlinx.serialization.Serializable

@Serializable
internal enum class AsyncMethodStatus {
    COMPLETE,
    PENDING,
    PROCESSING
}

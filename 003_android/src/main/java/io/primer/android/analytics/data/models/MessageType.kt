/*
 * Lists the three categories a MessageProperties payload can give its message.
 */
package io.primer.android.analytics.data.models

internal enum class MessageType {

    VALIDATION_FAILED,
    ERROR_MESSAGE,
    INFO,
}

/*
 * Holds a merchant app id together with the environment it targets.
 */
package io.primer.android.internal

internal data class NolPayConfiguration(
    val merchantAppId: String,
    val environment: Environment
)

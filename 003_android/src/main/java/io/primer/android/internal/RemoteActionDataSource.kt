package io.primer.android.internal

/**
 * Sends client-session actions to the payments API over the core module's HTTP data source.
 */
internal class RemoteActionDataSource(
    val httpDataSource: HttpDataSource
)

/*
 * Takes a monotonic time mark, then collects the payment-types interactor's flow for a fresh
 * ClientTokenParams. Before the upstream starts, HeadlessLoadingCollector is collected to
 * completion. Each emitted value then goes to HeadlessLoadingDurationReporter together with the
 * start mark, and the final collect discards the values.
 */
package io.primer.android.internal

import kotlin.time.ExperimentalTime
import kotlin.time.TimeSource
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

internal class TimedActionCollector(
    private val holder: PaymentsTypesLoader
) {

    @OptIn(ExperimentalTime::class, ExperimentalCoroutinesApi::class)
    suspend fun run() {
        // The mark is taken before onStart, so the reported duration includes the time the loading
        // collector takes.
        val startMark = TimeSource.Monotonic.markNow()
        holder
            .paymentsTypesInteractor
            .invoke(ClientTokenParams())
            .onStart { HeadlessLoadingCollector(holder).collect() }
            .onEach(HeadlessLoadingDurationReporter(holder, TimeSource.Monotonic, startMark))
            .collect { /* no-op */ }
    }
}

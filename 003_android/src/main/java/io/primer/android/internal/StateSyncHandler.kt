/*
 * Sends analytics events to the remote source while holding the repository mutex, and adds locally
 * stored events to Amplitude batches. Each batch is cleared locally after it sends, or written
 * back if sending fails.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.sync.withLock

internal class StateSyncHandler(
    private val repository: FlowErrorState
) {

    suspend fun sync() = with(repository) {
        mutex.withLock {
            analyticsSource.get()
                .map { eventInput -> mutableListOf(eventInput) }
                .transformLatest { eventInput ->
                    when (eventInput.last().eventType) {
                        EventType.AMPLITUDE -> eventInput.addAll(localDataSource.read())
                        else -> {}
                    }
                    emit(eventInput)
                }
                .catch { ExceptionLogger.log(it) }
                .onEach { eventInput ->
                    try {
                        // Events are sorted by timestamp so the remote source gets them in time
                        // order whatever order the merged list had.
                        remoteDataSource.sendActivity(
                            eventInput
                                .sortedBy { it.analyticsEvent.timestamp }
                                .map { input -> input.analyticsEvent })
                        localDataSource.clear(eventInput)
                    } catch (e: Exception) {
                        localDataSource.write(eventInput)
                        // This catch is upstream of onEach, so the rethrown exception ends collect
                        // instead of being logged by it.
                        throw e
                    }
                }
                .onCompletion {
                    // onCompletion runs after normal and failed completion alike, so this clear
                    // and the callback happen in both cases.
                    localDataSource.clear(listOf(EventInput(AnalyticsEvent(), eventType = EventType.AMPLITUDE)))
                    onSyncCompletedCallback?.invoke()
                }
                .collect()
        }
    }
}

package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Built at app start: it sends the events a previous session stored and could not send. The same
 * call sends the current session's events, which are stored as they are tracked.
 */
class AnalyticsComponent internal constructor(
    internal val analyticsDataSender: AnalyticsDataSender,
    internal val scope: CoroutineScope,
    internal val analyticsSource: AndroidAnalyticsSource
) {
    init {
        scope.launch { sendStoredEvents() }
    }

    /**
     * Sends the stored events and keeps only those that were not sent, together with any tracked
     * meanwhile. One send runs at a time, so no event goes out twice.
     */
    internal suspend fun sendStoredEvents() = SEND_LOCK.withLock {
        val localRepository = AnalyticsLocalRepository(analyticsSource)
        val stored = localRepository.get()
        if (stored.isEmpty()) return@withLock
        val sent = AnalyticsRemoteRepository(analyticsDataSender).send(stored).single().toSet()
        if (sent.isEmpty()) return@withLock
        AnalyticsDefaults.instance.remove(sent.toList())
        localRepository.save(localRepository.get().filterNot { it in sent })
    }

    private companion object {
        val SEND_LOCK = Mutex()
    }
}

package io.primer.android.internal

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Providers of header names to redact in logs. Read on every logged request.
 */
internal class BlacklistedHttpHeaderRegistry {
    private val providers = CopyOnWriteArrayList<BlacklistedHttpHeaderProvider>()

    fun register(provider: BlacklistedHttpHeaderProvider) {
        providers.addIfAbsent(provider)
    }

    fun unregister(provider: BlacklistedHttpHeaderProvider) {
        providers.remove(provider)
    }

    fun providers(): List<BlacklistedHttpHeaderProvider> = providers.toList()
}

package io.primer.android.internal

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Providers of body keys whose values may be logged unmasked. Read on every logged request.
 */
internal class WhitelistedHttpBodyKeyRegistry {
    private val providers = CopyOnWriteArrayList<WhitelistedHttpBodyKeyProvider>()

    fun register(provider: WhitelistedHttpBodyKeyProvider) {
        providers.addIfAbsent(provider)
    }

    fun unregister(provider: WhitelistedHttpBodyKeyProvider) {
        providers.remove(provider)
    }

    fun providers(): List<WhitelistedHttpBodyKeyProvider> = providers.toList()
}

package io.primer.android.internal

/**
 * The first module after the context one, built without a reference to the SDK container: the
 * log reporter and the registries that say which HTTP headers are hidden (the client token's) and
 * which body keys are shown in the network log. The network module's client, which the SDK module builds while it
 * registers, needs all three.
 */
internal class ConfigurationService : MapHolder() {

    fun registerDependencies() {
        map[BindingKey(LogReporter::class.java.name, LogReporter::class)] = lazy { DefaultLogReporter() }
        map[BindingKey(BlacklistedHttpHeaderRegistry::class.java.name, BlacklistedHttpHeaderRegistry::class)] =
            lazy { BlacklistedHttpHeaderRegistry().apply { register(ClientTokenHeaderProvider()) } }
        map[BindingKey(WhitelistedHttpBodyKeyRegistry::class.java.name, WhitelistedHttpBodyKeyRegistry::class)] =
            lazy { WhitelistedHttpBodyKeyRegistry() }
    }
}

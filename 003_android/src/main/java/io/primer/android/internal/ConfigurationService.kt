package io.primer.android.internal

/**
 * A module of the SDK container built without a reference to it; no resolver in the build reads
 * it yet, so it registers nothing.
 */
internal class ConfigurationService : MapHolder() {

    fun registerDependencies() {
    }
}

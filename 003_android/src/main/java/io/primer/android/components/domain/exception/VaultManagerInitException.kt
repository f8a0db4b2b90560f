package io.primer.android.components.domain.exception

/**
 * Why the vault manager can't be created for the session (e.g. it names no customer).
 */
class VaultManagerInitException(message: String) : IllegalStateException(message)

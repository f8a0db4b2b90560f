package io.primer.android.internal

/**
 * The params of a use case that needs nothing beyond the session's client token, which its
 * collaborators already hold.
 */
internal class ClientTokenParams : UseCaseParams

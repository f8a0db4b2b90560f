package io.primer.android.internal

/**
 * The provider of the host app's parent application id is itself the implementation.
 */
internal typealias ParentApplicationIdProviderImpl = ParentApplicationIdProvider

package io.primer.android.core.data.network

/**
 * The SDK's HTTP client, under the name the modular files import.
 */
internal typealias PrimerHttpClient = io.primer.android.internal.PrimerHttpClient

/*
 * Implements HttpRepository over a PrimerHttpClient and adds no members of its own.
 */
package io.primer.android.internal

internal class NetworkGatewayImpl(private val primerHttpClient: PrimerHttpClient) : HttpRepository

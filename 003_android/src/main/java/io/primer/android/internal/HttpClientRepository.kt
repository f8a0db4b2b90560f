/*
 * Implements HttpRepository around the PrimerHttpClient given at construction.
 */
package io.primer.android.internal

internal class HttpClientRepository(
  private val primerHttpClient: PrimerHttpClient,
) : HttpRepository

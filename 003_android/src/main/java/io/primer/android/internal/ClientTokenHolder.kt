/*
 * Holds the current client token in a mutable property, so holders can swap it.
 */
package io.primer.android.internal

internal class ClientTokenHolder(
    var clientToken: ClientToken,
)

/*
 * A card error that carries the card network it concerns, together with its error context.
 */
package io.primer.android.internal

internal class CardNetworkContext(
    public val cardNetwork: CardNetworkType,
    override val context: CardErrorContext
) : CardError()

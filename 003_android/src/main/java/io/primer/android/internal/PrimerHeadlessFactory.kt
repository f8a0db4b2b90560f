/*
 * Creates a new PrimerHeadlessUniversalCheckout on every invocation.
 */
package io.primer.android.internal

import io.primer.android.components.PrimerHeadlessUniversalCheckout

internal object PrimerHeadlessFactory : () -> PrimerHeadlessUniversalCheckout {
    override fun invoke(): PrimerHeadlessUniversalCheckout = PrimerHeadlessUniversalCheckout()
}

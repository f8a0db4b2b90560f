/*
 * Each call builds a new HeaderFilter that lists only the header "Primer-Client-Token".
 */
package io.primer.android.internal

internal object ClientTokenHeaderProvider : () -> HeaderFilter {
    override fun invoke() = HeaderFilter(listOf("Primer-Client-Token"))
}

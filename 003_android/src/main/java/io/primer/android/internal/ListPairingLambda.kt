/*
 * Pairs a fixed configuration response with each list it receives.
 */
package io.primer.android.internal

internal class ListPairingLambda<T>(private val first: ConfigurationResponse) {
    suspend operator fun invoke(
        list: List<T>
    ): Pair<ConfigurationResponse, List<T>> {
        return first to list
    }
}

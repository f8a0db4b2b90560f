/*
 * Use-case parameters carrying which cache policy a configuration load uses.
 */
package io.primer.android.internal

data class ConfigurationParams(val cachePolicy: CachePolicy) : UseCaseParams

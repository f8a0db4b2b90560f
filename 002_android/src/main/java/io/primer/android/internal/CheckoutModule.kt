/*
 * Pairs a checkout module type with an optional map of options.
 */
package io.primer.android.internal

data class CheckoutModule(val type: CheckoutModuleType, val options: Map<String, Any>?)

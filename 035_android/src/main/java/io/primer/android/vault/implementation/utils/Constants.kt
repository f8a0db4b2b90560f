/*
 * Holds a compile-time version string for payment instruments, visible only within this module.
 */
package io.primer.android.vault.implementation.utils

internal object Constants {

    const val PAYMENT_INSTRUMENTS_VERSION = "2.2"
}

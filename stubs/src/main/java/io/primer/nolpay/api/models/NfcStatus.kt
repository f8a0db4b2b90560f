// Stand-in for Nol Pay's client library (io.primer.nolpay.api): the device's NFC state.
package io.primer.nolpay.api.models

enum class NfcStatus { NFC_ENABLED, NFC_DISABLED, NFC_UNSUPPORTED }

package io.primer.android.data.tokenization.models

/** What the payments API tells of a tokenized instrument: a card's [network]. */
data class PaymentInstrumentData(val network: String?)

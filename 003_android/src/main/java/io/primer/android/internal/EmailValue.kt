package io.primer.android.internal

/** One of the buyer's details that a component collects, as typed. */
interface EmailValue {
    val value: String
}

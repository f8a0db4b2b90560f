package io.primer.android.internal

/** The base of the shared view states (idle, loading, ready). */
abstract class ViewState(@Suppress("UNUSED_PARAMETER") flags: Int)

package io.primer.android.core.domain

/**
 * What an interactor is called with.
 */
interface Params

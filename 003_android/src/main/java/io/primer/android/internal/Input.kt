package io.primer.android.internal

/**
 * The input an [InputHolder] is given through setInput.
 */
interface Input

package io.primer.android.internal

/**
 * The properties of an SDK function-call event.
 */
internal abstract class FunctionPropertiesBase

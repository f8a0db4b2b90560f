package io.primer.android.internal

/**
 * Registered in the 3DS module; built without arguments on each factory call.
 */
internal class ConfigurationProvider

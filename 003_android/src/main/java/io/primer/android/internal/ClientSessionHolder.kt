package io.primer.android.internal

/**
 * One per SDK session; registered as a singleton so every part of the session shares it.
 */
internal class ClientSessionHolder

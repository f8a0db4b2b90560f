package io.primer.android.internal

/**
 * An event inside the SDK's own flows (state transitions), not shown to listeners.
 * [flags] is an extra marker some events pass; 0 when none is given.
 */
internal abstract class SdkEvent(val flags: Int = 0)

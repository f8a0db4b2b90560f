package io.primer.android.core.logging.internal

/** The modular folders' name for the SDK's log calls, [io.primer.android.internal.LogReporter]. */
typealias LogReporter = io.primer.android.internal.LogReporter

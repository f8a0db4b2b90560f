package io.primer.android.internal

import kotlin.coroutines.Continuation

/**
 * The last mapLatest step of [ClientSessionConfigFlow]: the flow's callers only learn that the
 * payment methods were loaded, so each list becomes Unit.
 */
internal class ConfigFinalizer(
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (List<BasePaymentMethodDescriptor>) -> Unit {

    override suspend fun invoke(descriptors: List<BasePaymentMethodDescriptor>) = Unit
}

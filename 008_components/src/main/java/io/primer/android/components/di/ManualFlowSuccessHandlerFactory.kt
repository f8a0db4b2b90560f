/*
 * Returns a new HeadlessManualFlowSuccessHandler on every call. Unlike its sibling factories, it
 * needs no container or registry lookup.
 */
package io.primer.android.components.di

import io.primer.android.components.implementation.completion.HeadlessManualFlowSuccessHandler
import io.primer.android.payments.core.helpers.ManualFlowSuccessHandler

internal object ManualFlowSuccessHandlerFactory : () -> ManualFlowSuccessHandler {

    override operator fun invoke(): ManualFlowSuccessHandler =
        HeadlessManualFlowSuccessHandler()
}

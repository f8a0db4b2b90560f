/*
 * Gives KoinComponent users the SDK's own Koin container.
 */
package io.primer.android.internal

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface KoinAccessor : KoinComponent {

    /**
     * Throws a NullPointerException if the SDK context has no app.
     */
    override fun getKoin(): Koin = SdkKoinContext.app?.koin!!
}

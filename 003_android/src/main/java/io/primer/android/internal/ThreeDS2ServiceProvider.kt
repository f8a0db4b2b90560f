/*
 * Exposes the 3DS2 service as a zero-argument function returning ThreeDS2ServiceInstance.get() on
 * each call.
 */
package io.primer.android.internal

import com.albedor.threeds.sdk.ThreeDS2ServiceInstance
import com.albedor.threeds.sdk.api.ThreeDS2Service

internal object ThreeDS2ServiceProvider : () -> ThreeDS2Service {

    override fun invoke(): ThreeDS2Service = ThreeDS2ServiceInstance.get()
}

package io.primer.android.internal

import com.albedor.threeds.sdk.api.ThreeDS2Service

/**
 * The 3DS module: the 3DS SDK's service, the service with the context it runs in, and the hand-off
 * of the resume token that authentication obtains.
 */
internal class ComponentRegistry(val sdk: SessionCache) : MapHolder() {
    fun registerDependencies() {
        map[BindingKey(ThreeDS2Service::class.java.name, ThreeDS2Service::class)] = lazy(ThreeDS2ServiceProvider)
        map[BindingKey(ClientTokenProvider::class.java.name, ClientTokenProvider::class)] = ResolveThreeDsContextLambda(this)
        map[BindingKey(ResumeEventResolver::class.java.name, ResumeEventResolver::class)] = lazy { ResumeEventResolver() }
    }
}

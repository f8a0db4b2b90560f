/*
 * Singleton factory that returns a new ServiceInstance on every call.
 */
package io.primer.android.internal

object ServiceFactory : () -> ServiceInstance {
    override fun invoke(): ServiceInstance = ServiceInstance()
}

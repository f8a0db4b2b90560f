/*
 * Looks up the AsyncPaymentMethodDeeplinkRepository in each dependency container of the SDK
 * container and returns the first one obtained. A Function0 registration is called and a Lazy one
 * is read for its value. A missing key or a failed cast is caught and its message is recorded. If
 * no container supplies the type, the recorded messages form the error that is thrown.
 */
package io.primer.android.internal

import kotlin.collections.joinToString

internal class AsyncRepositoryResolver(
    private val container: SdkContainerProvider
) : () -> AsyncPaymentMethodDeeplinkRepository {

    override fun invoke(): AsyncPaymentMethodDeeplinkRepository {
        val sdkContainer = container.sdkContainer
        val name = AsyncPaymentMethodDeeplinkRepository::class.java.name
        val errorList = mutableListOf<String?>()
        var asyncPaymentMethodDeeplinkRepository: AsyncPaymentMethodDeeplinkRepository? = null
        // Each container is tried in turn; failure messages make up the reported dependency chain.
        for (dependencyContainer in sdkContainer.containers.values) {
            asyncPaymentMethodDeeplinkRepository = try {
                // A lookup that finds nothing yields null, which falls to the else branch and
                // throws, so the loop moves on to the next container.
                when (val registration = dependencyContainer.registrations[BindingKey(name, AsyncPaymentMethodDeeplinkRepository::class)]) {
                    is Function0<*> -> registration() as AsyncPaymentMethodDeeplinkRepository
                    is Lazy<*> -> registration.value as AsyncPaymentMethodDeeplinkRepository
                    else -> error("Unregistered type ${AsyncPaymentMethodDeeplinkRepository::class}")
                }
            } catch (e: Exception) {
                errorList.add(e.message)
                null
            }
            if (asyncPaymentMethodDeeplinkRepository != null) break
        }

        // With two failing containers the message ends "msgA -> msgB"; null messages are dropped
        // first.
        return asyncPaymentMethodDeeplinkRepository ?: error(
            "Unable to resolve type ${AsyncPaymentMethodDeeplinkRepository::class.java.name} with dependency chain: ${errorList.filterNotNull().joinToString(" -> ")}"
        )
    }
}

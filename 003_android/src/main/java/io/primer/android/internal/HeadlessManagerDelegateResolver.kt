/*
 * Resolves a DefaultHeadlessManagerDelegate by walking the SDK container's modules in iteration
 * order. It uses the first module whose binding, keyed by the delegate's class name and class, is
 * a factory function (called) or a Lazy (its value read). Each module that fails or lacks the
 * binding records its exception message. If no module yields a delegate, the call throws with
 * those messages chained.
 */
package io.primer.android.internal

internal class HeadlessManagerDelegateResolver(
    private val sdkComponent: SdkContainerProvider
) : () -> DefaultHeadlessManagerDelegate {
    override fun invoke(): DefaultHeadlessManagerDelegate {
        val name = DefaultHeadlessManagerDelegate::class.java.name
        val errors = ArrayList<String?>()
        val modules = RegistryIterators.iterate(sdkComponent.sdkContainer)
        var delegate: DefaultHeadlessManagerDelegate? = null
        // Ask each module in turn until one of them provides the delegate.
        while (delegate == null && modules.hasNext()) {
            // This cast sits outside the try, so a module that is not a DependencyModule ends the
            // whole search with a ClassCastException instead of being recorded.
            val module = modules.next() as DependencyModule
            delegate = try {
                when (
                    val factory = module.map[
                        BindingKey(name, DefaultHeadlessManagerDelegate::class)
                    ]
                ) {
                    is Function0<*> -> factory() as DefaultHeadlessManagerDelegate
                    is Lazy<*> -> factory.value as DefaultHeadlessManagerDelegate
                    else -> error("Unregistered type ${DefaultHeadlessManagerDelegate::class}")
                }
            } catch (e: Exception) {
                errors.add(e.message)
                null
            }
        }
        // Null messages are dropped when joining: failures "a", null, "b" give a message ending "a
        // -> b".
        return delegate ?: error(
            "Unable to resolve type ${DefaultHeadlessManagerDelegate::class.java.name} with dependency chain: " +
                errors.filterNotNull().joinToString(" -> ")
        )
    }
}

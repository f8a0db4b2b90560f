/*
 * Runs a fixed chain of key registrations on a ColorOnSurfaceTokens receiver. One first
 * registration is followed by two next ones and a closing one, and each step names the key
 * registered before it.
 */
package io.primer.android.internal

internal object ColorTokensInitializer : (ColorOnSurfaceTokens.() -> Unit) {

    // Registers the "colored", "light" and "dark" keys on the receiver
    override fun invoke(receiver: ColorOnSurfaceTokens) {
        FirstKeyRegistration.register(receiver, "\$this\$nonPrimitiveKey", "colored", "value")
        NextKeyRegistration.register("colored", receiver.keys, "light", "value")
        NextKeyRegistration.register("light", receiver.keys, "dark", "value")
        LastKeyRegistration.register("dark", receiver.keys)
    }
}

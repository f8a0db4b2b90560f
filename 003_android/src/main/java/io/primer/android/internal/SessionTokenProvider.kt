/*
 * Creates a new session token source from the owner's context on each invocation.
 */
package io.primer.android.internal

internal class SessionTokenProvider(private val owner: ContextStateStore) : () -> SessionTokenSource {

    override fun invoke(): SessionTokenSource = SessionTokenSource.create(owner.context)

}

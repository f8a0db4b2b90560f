/*
 * Error callback that launches a coroutine in the owner's lifecycle scope, deferred until the
 * owner is started.
 */
package io.primer.android.internal

import androidx.lifecycle.lifecycleScope

internal class ErrorLaunchObserver(
    private val owner: ErrorLifecycleOwner
) : (Error) -> Unit {

    override fun invoke(e: Error) {
        owner.lifecycleScope.launchWhenStarted { }
    }

}

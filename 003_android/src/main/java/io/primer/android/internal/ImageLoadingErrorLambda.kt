/*
 * Handles an image loading error by finishing the owner once its lifecycle is at least started;
 * the error itself is not read.
 */
package io.primer.android.internal

import androidx.lifecycle.lifecycleScope
import kotlin.jvm.functions.Function1

internal class ImageLoadingErrorLambda(private val owner: Presenter) : Function1<Error, Unit> {
    override fun invoke(error: Error) {
        owner.lifecycleScope.launchWhenStarted {
            owner.finish()
        }
    }
}

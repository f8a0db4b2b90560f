/*
 * Error handler that prints the throwable's stack trace to standard error.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class LogErrorLambda {

    suspend operator fun invoke(collector: FlowCollector<*>, error: Throwable) = error.printStackTrace()
}

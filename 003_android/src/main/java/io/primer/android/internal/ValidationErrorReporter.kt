/*
 * Sends one analytics warning for each validation error that was absent from the previous report.
 * The shared ObjectRef keeps the last reported set between calls. It is replaced on every call, so
 * an error that disappears and later reappears is reported again.
 */
package io.primer.android.internal

import kotlin.jvm.internal.Ref

internal class ValidationErrorReporter(
    private val previousItems: Ref.ObjectRef<Set<ValidationErrorItem>>,
    private val validationState: Presenter
) : (List<ValidationErrorItem>) -> Unit {

    override fun invoke(items: List<ValidationErrorItem>) {
        val newItems = items.minus(previousItems.element)
        previousItems.element = items.toSet()
        newItems.forEach {
            validationState.actionHandler.handle(
                MessageAnalyticsParams(
                    messageType = MessageType.VALIDATION_FAILED,
                    message = it.message,
                    severity = Severity.WARN,
                    context = ErrorContext(
                        context = it.context,
                        diagnosticsId = null
                    )
                )
            )
        }
    }
}

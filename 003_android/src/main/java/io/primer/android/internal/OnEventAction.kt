/*
 * Reducer callback that ignores the context and action it receives. It asks the owner to process
 * ErrorResultEvent with ErrorResultAction and returns the owner's result.
 */
package io.primer.android.internal

internal class OnEventAction(private val owner: ActionReducer) :
    Function2<EventContext, DefaultEmptyAction, Any?> {

    override fun invoke(context: EventContext, action: DefaultEmptyAction): Any? {
        return owner.event(context, ErrorResultEvent, ErrorResultAction)
    }
}

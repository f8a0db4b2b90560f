/*
 * Creates a BaseAction of type EXIT, passing 0 as its second argument.
 */
package io.primer.android.internal

internal class ExitAction(data: CancelActionPayload) :
    BaseAction(ActionType.EXIT, 0)

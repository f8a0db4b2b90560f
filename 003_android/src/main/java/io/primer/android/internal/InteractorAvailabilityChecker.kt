/*
 * Answers availability by asking the interactor's repository.
 */
package io.primer.android.internal

internal class InteractorAvailabilityChecker(val interactor: DummyDepDep) {
    fun isAvailable() = interactor.repository.isAvailable()
}

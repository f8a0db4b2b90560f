/*
 * Ignores the list of validation errors and only refreshes the presenter.
 */
package io.primer.android.internal

private class PresenterCallback(private val presenter: Presenter) : Function1<List<ValidationError>, Unit> {

    override fun invoke(param: List<ValidationError>) {
        presenter.refresh()
    }
}

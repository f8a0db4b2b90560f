/*
 * Suspending shortcut that delegates to the card form fragment's updateSubmitButton.
 */
package io.primer.android.ui.fragments

private suspend fun CardFormFragment.updateSubmitButtonAction() = updateSubmitButton()

/*
 * Groups interactive summary rows with plain text summary items.
 */
package io.primer.android.ui

data class FormSummaryState(
    val items: List<InteractiveSummaryItem>,
    val text: List<TextSummaryItem>,
)

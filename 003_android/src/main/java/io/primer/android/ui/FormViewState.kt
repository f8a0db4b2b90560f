/*
 * Open container for a form screen's parts, each null by default except fields, which gets a new
 * empty list per instance.
 */
package io.primer.android.ui

open class FormViewState(
    val title: FormTitleState? = null,
    val fields: MutableList<FormField> = ArrayList(),
    val button: ButtonState? = null,
    val summary: FormSummaryState? = null,
    val initialValues: Map<String, String>? = null,
    val progress: FormProgressState? = null,
)

package io.primer.android.internal

import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.android.ui.components.TextInputWidget

/** An input of a form: its element type and its widget. */
typealias InputFieldData = Pair<PrimerInputElementType, TextInputWidget>

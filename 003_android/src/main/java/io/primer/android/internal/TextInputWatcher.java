/*
 * TextWatcher that forwards the edited text to the widget's onValueChanged callback after each
 * change and ignores the before-change and during-change notifications.
 */
package io.primer.android.internal;

import android.text.Editable;
import android.text.TextWatcher;

import io.primer.android.ui.components.TextInputWidget;

public final class TextInputWatcher implements TextWatcher {
    public final TextInputWidget widget;

    public TextInputWatcher(TextInputWidget widget) {
        this.widget = widget;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The callback is fetched anew on every change, so replacing it on the widget takes effect
        // from the next edit.
        this.widget.getOnValueChanged$primer_sdk_android_release().invoke(s);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}

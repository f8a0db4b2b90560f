/*
 * Binds a layout that consists only of a TextInputWidget. There are no child views to find, so
 * bind only rejects a null root and casts it. The inflate overloads create that widget, optionally
 * add it to a parent, and return a binding whose getRoot is the widget itself.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;
import io.primer.android.ui.components.TextInputWidget;

public final class PrimerPaymentMethodDynamicInputBinding implements ViewBinding {
  @NonNull
  private final TextInputWidget rootView;

  private PrimerPaymentMethodDynamicInputBinding(@NonNull TextInputWidget rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextInputWidget getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerPaymentMethodDynamicInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerPaymentMethodDynamicInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.primer_payment_method_dynamic_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerPaymentMethodDynamicInputBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check and the cast below are the only ways bind can fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextInputWidget.
    return new PrimerPaymentMethodDynamicInputBinding((TextInputWidget) rootView);
  }
}

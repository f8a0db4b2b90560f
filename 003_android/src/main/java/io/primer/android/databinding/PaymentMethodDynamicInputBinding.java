/*
 * Wraps the payment_method_dynamic_input layout, whose root view is itself a TextInputWidget, so
 * callers reach the widget through getRoot. Both inflate overloads end in bind, which only checks
 * for null and casts the root.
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

public final class PaymentMethodDynamicInputBinding implements ViewBinding {
  @NonNull
  private final TextInputWidget rootView;

  private PaymentMethodDynamicInputBinding(@NonNull TextInputWidget rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextInputWidget getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodDynamicInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodDynamicInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent's layout params apply while still
    // returning the inflated view rather than the parent; attaching is then done by hand.
    View root = inflater.inflate(R.layout.payment_method_dynamic_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodDynamicInputBinding bind(@NonNull View rootView) {
    // Gives a named NullPointerException before the cast; a root of any other type throws
    // ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PaymentMethodDynamicInputBinding((TextInputWidget) rootView);
  }
}

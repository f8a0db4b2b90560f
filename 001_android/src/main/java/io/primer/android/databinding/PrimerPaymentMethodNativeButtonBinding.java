/*
 * Wraps the primer_payment_method_native_button layout, whose root must be a ButtonDefaultLayout
 * and which has no child views to look up. inflate reads the layout and passes its root to bind,
 * which stores that single object as both rootView and paymentMethodParent.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;
import io.primer.android.ui.components.ButtonDefaultLayout;

public final class PrimerPaymentMethodNativeButtonBinding implements ViewBinding {
  @NonNull
  private final ButtonDefaultLayout rootView;

  @NonNull
  public final ButtonDefaultLayout paymentMethodParent;

  private PrimerPaymentMethodNativeButtonBinding(@NonNull ButtonDefaultLayout rootView,
      @NonNull ButtonDefaultLayout paymentMethodParent) {
    this.rootView = rootView;
    this.paymentMethodParent = paymentMethodParent;
  }

  @Override
  @NonNull
  public ButtonDefaultLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerPaymentMethodNativeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerPaymentMethodNativeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the parent only provides layout params; addView below attaches it, and a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.primer_payment_method_native_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerPaymentMethodNativeButtonBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so a null root is rejected by hand here before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other root type makes this cast throw ClassCastException.
    ButtonDefaultLayout paymentMethodParent = (ButtonDefaultLayout) rootView;

    return new PrimerPaymentMethodNativeButtonBinding((ButtonDefaultLayout) rootView, paymentMethodParent);
  }
}

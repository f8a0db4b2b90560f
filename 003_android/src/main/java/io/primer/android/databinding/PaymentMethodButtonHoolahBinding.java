/*
 * Wraps the payment_method_button_hoolah layout, which has no required children, so the binding
 * holds only its ButtonDefaultLayout root. The inflate overloads create the view and hand it to
 * bind, which checks for null and casts.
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

public final class PaymentMethodButtonHoolahBinding implements ViewBinding {
  @NonNull
  private final ButtonDefaultLayout rootView;

  private PaymentMethodButtonHoolahBinding(@NonNull ButtonDefaultLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ButtonDefaultLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodButtonHoolahBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodButtonHoolahBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation. addView below does that when asked, and it needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.payment_method_button_hoolah, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodButtonHoolahBinding bind(@NonNull View rootView) {
    // Explicit guard, so a null root fails with a NullPointerException whose message is
    // "rootView", before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PaymentMethodButtonHoolahBinding((ButtonDefaultLayout) rootView);
  }
}

/*
 * Wraps the payment_method_button_klarna layout, whose ButtonDefaultLayout root is exposed through
 * getRoot and as cardPreviewButton. The inflate overloads create the view and defer to bind. bind
 * checks for a null root and casts it, without looking up any child views.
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

public final class PaymentMethodButtonKlarnaBinding implements ViewBinding {
  @NonNull
  private final ButtonDefaultLayout rootView;

  /**
   * The same object as rootView: bind assigns the one cast root to both fields.
   */
  @NonNull
  public final ButtonDefaultLayout cardPreviewButton;

  private PaymentMethodButtonKlarnaBinding(@NonNull ButtonDefaultLayout rootView,
      @NonNull ButtonDefaultLayout cardPreviewButton) {
    this.rootView = rootView;
    this.cardPreviewButton = cardPreviewButton;
  }

  @Override
  @NonNull
  public ButtonDefaultLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodButtonKlarnaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodButtonKlarnaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attaching waits for addView, so attachToParent set to
    // true needs parent non-null.
    View root = inflater.inflate(R.layout.payment_method_button_klarna, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodButtonKlarnaBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ButtonDefaultLayout cardPreviewButton = (ButtonDefaultLayout) rootView;

    return new PaymentMethodButtonKlarnaBinding((ButtonDefaultLayout) rootView, cardPreviewButton);
  }
}

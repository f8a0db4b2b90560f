/*
 * Wraps the payment_method_button_opennode layout, whose ButtonDefaultLayout root must contain a
 * TextView with ID direct_debit_button_text. The inflate overloads inflate the views and forward
 * the root to bind. bind looks up the text view and returns the binding, or throws a
 * NullPointerException naming the missing ID. The constructor is private, so instances come only
 * from bind.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;
import io.primer.android.ui.components.ButtonDefaultLayout;

public final class PaymentMethodButtonOpennodeBinding implements ViewBinding {
  @NonNull
  private final ButtonDefaultLayout rootView;

  @NonNull
  public final TextView directDebitButtonText;

  /**
   * The same object as the root, because bind fills it with the cast root view.
   */
  @NonNull
  public final ButtonDefaultLayout directDebitPreviewButton;

  private PaymentMethodButtonOpennodeBinding(@NonNull ButtonDefaultLayout rootView,
      @NonNull TextView directDebitButtonText,
      @NonNull ButtonDefaultLayout directDebitPreviewButton) {
    this.rootView = rootView;
    this.directDebitButtonText = directDebitButtonText;
    this.directDebitPreviewButton = directDebitPreviewButton;
  }

  @Override
  @NonNull
  public ButtonDefaultLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodButtonOpennodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodButtonOpennodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but does not attach. addView below attaches, so a
    // null parent combined with attachToParent set to true cannot work.
    View root = inflater.inflate(R.layout.payment_method_button_opennode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodButtonOpennodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.direct_debit_button_text;
      TextView directDebitButtonText = rootView.findViewById(id);
      if (directDebitButtonText == null) {
        // The break skips construction and falls through to the throw that reports the ID by
        // resource name.
        break missingId;
      }

      // Cast only after the text view is found, so a missing child is reported before a wrong root
      // type raises ClassCastException.
      ButtonDefaultLayout directDebitPreviewButton = (ButtonDefaultLayout) rootView;

      return new PaymentMethodButtonOpennodeBinding((ButtonDefaultLayout) rootView, directDebitButtonText, directDebitPreviewButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

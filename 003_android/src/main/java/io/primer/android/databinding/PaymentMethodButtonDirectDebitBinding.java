/*
 * Builds a typed handle over the payment_method_button_direct_debit layout, whose
 * ButtonDefaultLayout root must hold a TextView with ID direct_debit_button_text. Either inflate
 * overload builds the views and hands the root to bind. bind looks up the child and returns the
 * binding, or throws a NullPointerException that names the absent ID. With the constructor
 * private, bind is the only factory.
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

public final class PaymentMethodButtonDirectDebitBinding implements ViewBinding {
  @NonNull
  private final ButtonDefaultLayout rootView;

  @NonNull
  public final TextView directDebitButtonText;

  /**
   * Filled with the root view itself, so this field and getRoot refer to one object.
   */
  @NonNull
  public final ButtonDefaultLayout directDebitPreviewButton;

  private PaymentMethodButtonDirectDebitBinding(@NonNull ButtonDefaultLayout rootView,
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
  public static PaymentMethodButtonDirectDebitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodButtonDirectDebitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without the view being attached. Attaching happens only in
    // the addView call, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.payment_method_button_direct_debit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodButtonDirectDebitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.direct_debit_button_text;
      TextView directDebitButtonText = rootView.findViewById(id);
      if (directDebitButtonText == null) {
        // Leaving the labelled block skips the return and falls through to the throw below, which
        // reports the ID by its resource name.
        break missingId;
      }

      // The cast comes after the lookup succeeds, so a missing text view is reported before a
      // wrong root type would raise ClassCastException.
      ButtonDefaultLayout directDebitPreviewButton = (ButtonDefaultLayout) rootView;

      return new PaymentMethodButtonDirectDebitBinding((ButtonDefaultLayout) rootView, directDebitButtonText, directDebitPreviewButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Builds a typed handle over the payment_method_button_coinbase layout, whose root is a
 * ButtonDefaultLayout that must contain a TextView. Both inflate overloads create the view tree
 * and pass it to bind. bind either returns the binding with the root and text view filled in, or
 * throws naming the missing ID. The constructor is private, so bind is the only way to get an
 * instance.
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

public final class PaymentMethodButtonCoinbaseBinding implements ViewBinding {
  @NonNull
  private final ButtonDefaultLayout rootView;

  @NonNull
  public final ButtonDefaultLayout cardPreviewButton;

  @NonNull
  public final TextView cardPreviewButtonText;

  private PaymentMethodButtonCoinbaseBinding(@NonNull ButtonDefaultLayout rootView,
      @NonNull ButtonDefaultLayout cardPreviewButton, @NonNull TextView cardPreviewButtonText) {
    this.rootView = rootView;
    this.cardPreviewButton = cardPreviewButton;
    this.cardPreviewButtonText = cardPreviewButtonText;
  }

  @Override
  @NonNull
  public ButtonDefaultLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodButtonCoinbaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodButtonCoinbaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater take layout params from it, while false holds off
    // attaching. addView below does the attach, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.payment_method_button_coinbase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodButtonCoinbaseBinding bind(@NonNull View rootView) {
    // This cast runs before the child lookup, so a root of another type fails with
    // ClassCastException before any missing-ID check.
    ButtonDefaultLayout cardPreviewButton = (ButtonDefaultLayout) rootView;

    int id;
    missingId: {
      id = R.id.card_preview_button_text;
      TextView cardPreviewButtonText = rootView.findViewById(id);
      if (cardPreviewButtonText == null) {
        break missingId;
      }

      return new PaymentMethodButtonCoinbaseBinding((ButtonDefaultLayout) rootView, cardPreviewButton, cardPreviewButtonText);
    }
    // Reached only through the break above. getResourceName turns the numeric ID into its
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

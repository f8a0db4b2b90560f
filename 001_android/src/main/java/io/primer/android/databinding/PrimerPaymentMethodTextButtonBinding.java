/*
 * Binds the primer_payment_method_text_button layout, whose root is a ButtonDefaultLayout holding
 * a single text child. inflate reads the layout and hands its root to bind, which finds
 * payment_method_button_text by id and builds the binding. The root is stored both as rootView and
 * as paymentMethodParent, so those fields are the same object.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.primer.android.R;
import io.primer.android.ui.components.ButtonDefaultLayout;

public final class PrimerPaymentMethodTextButtonBinding implements ViewBinding {
  @NonNull
  private final ButtonDefaultLayout rootView;

  @NonNull
  public final TextView paymentMethodButtonText;

  @NonNull
  public final ButtonDefaultLayout paymentMethodParent;

  private PrimerPaymentMethodTextButtonBinding(@NonNull ButtonDefaultLayout rootView,
      @NonNull TextView paymentMethodButtonText,
      @NonNull ButtonDefaultLayout paymentMethodParent) {
    this.rootView = rootView;
    this.paymentMethodButtonText = paymentMethodButtonText;
    this.paymentMethodParent = paymentMethodParent;
  }

  @Override
  @NonNull
  public ButtonDefaultLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerPaymentMethodTextButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerPaymentMethodTextButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens through addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.primer_payment_method_text_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerPaymentMethodTextButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // Breaking out of this labelled block skips the return and reaches the error path with id set
    // to the text view's id.
    missingId: {
      id = R.id.payment_method_button_text;
      TextView paymentMethodButtonText = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodButtonText == null) {
        break missingId;
      }

      // The text lookup has already succeeded here, but this cast throws ClassCastException if the
      // root is not a ButtonDefaultLayout.
      ButtonDefaultLayout paymentMethodParent = (ButtonDefaultLayout) rootView;

      return new PrimerPaymentMethodTextButtonBinding((ButtonDefaultLayout) rootView,
          paymentMethodButtonText, paymentMethodParent);
    }
    // Converts the id to its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

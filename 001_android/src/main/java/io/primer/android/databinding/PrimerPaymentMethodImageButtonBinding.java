/*
 * Binds a payment method button whose ButtonDefaultLayout root contains an image view for the
 * icon. bind first looks up the icon beneath the root and throws NullPointerException naming its
 * ID if it is absent. Only then is the root cast and stored both as the root and as
 * paymentMethodParent. The inflate overloads create the root, optionally attach it to a parent,
 * and bind it.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.primer.android.R;
import io.primer.android.ui.components.ButtonDefaultLayout;

public final class PrimerPaymentMethodImageButtonBinding implements ViewBinding {
  @NonNull
  private final ButtonDefaultLayout rootView;

  @NonNull
  public final ImageView paymentMethodIcon;

  /**
   * Not a separate view: it holds the same object as rootView.
   */
  @NonNull
  public final ButtonDefaultLayout paymentMethodParent;

  private PrimerPaymentMethodImageButtonBinding(@NonNull ButtonDefaultLayout rootView,
      @NonNull ImageView paymentMethodIcon, @NonNull ButtonDefaultLayout paymentMethodParent) {
    this.rootView = rootView;
    this.paymentMethodIcon = paymentMethodIcon;
    this.paymentMethodParent = paymentMethodParent;
  }

  @Override
  @NonNull
  public ButtonDefaultLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerPaymentMethodImageButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerPaymentMethodImageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means a given parent only supplies layout params. Attaching is done below, so
    // the new root is what gets bound.
    View root = inflater.inflate(R.layout.primer_payment_method_image_button, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerPaymentMethodImageButtonBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out so its ID can be reported.
    int id;
    missingId: {
      id = R.id.payment_method_icon;
      ImageView paymentMethodIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodIcon == null) {
        break missingId;
      }

      // The cast comes after the icon lookup. A root of the wrong type with a missing icon
      // therefore reports the missing ID rather than throwing ClassCastException.
      ButtonDefaultLayout paymentMethodParent = (ButtonDefaultLayout) rootView;

      return new PrimerPaymentMethodImageButtonBinding((ButtonDefaultLayout) rootView,
          paymentMethodIcon, paymentMethodParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

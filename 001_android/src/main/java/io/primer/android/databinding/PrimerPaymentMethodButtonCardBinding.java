/*
 * Binds a card payment method button whose root is a ButtonDefaultLayout containing a text view.
 * bind treats the root itself as cardPreviewButton, so that field and getRoot return the same
 * object. It looks up only the text view below the root and throws NullPointerException with that
 * view's resource name if it is absent. The inflate overloads create the root and can attach it to
 * a parent before binding.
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

public final class PrimerPaymentMethodButtonCardBinding implements ViewBinding {
  @NonNull
  private final ButtonDefaultLayout rootView;

  /**
   * The same instance as rootView. It is set from the cast root in bind, not found by ID.
   */
  @NonNull
  public final ButtonDefaultLayout cardPreviewButton;

  @NonNull
  public final TextView cardPreviewButtonText;

  private PrimerPaymentMethodButtonCardBinding(@NonNull ButtonDefaultLayout rootView,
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
  public static PrimerPaymentMethodButtonCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerPaymentMethodButtonCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout params. Attaching happens below, so the new
    // root, not parent, is what gets bound.
    View root = inflater.inflate(R.layout.primer_payment_method_button_card, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerPaymentMethodButtonCardBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out so its ID can be reported.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // immediately. id is not assigned yet, but no break can happen until it is.
      ButtonDefaultLayout cardPreviewButton = (ButtonDefaultLayout) rootView;

      id = R.id.card_preview_button_text;
      TextView cardPreviewButtonText = ViewBindings.findChildViewById(rootView, id);
      if (cardPreviewButtonText == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so both constructor arguments are the same
      // object.
      return new PrimerPaymentMethodButtonCardBinding((ButtonDefaultLayout) rootView,
          cardPreviewButton, cardPreviewButtonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the payment_method_button_twoc2p layout in a view binding whose ButtonDefaultLayout root
 * is exposed both as the root and as twintPreviewButton, alongside a TextView found by
 * twoc_2p_button_text. inflate builds the tree and calls bind. bind casts the root first, then
 * looks up the text view, and throws a NullPointerException with the resource name if the text
 * view is missing.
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

public final class PaymentMethodButtonTwoc2pBinding implements ViewBinding {
  @NonNull
  private final ButtonDefaultLayout rootView;

  @NonNull
  public final ButtonDefaultLayout twintPreviewButton;

  @NonNull
  public final TextView twoc2pButtonText;

  private PaymentMethodButtonTwoc2pBinding(@NonNull ButtonDefaultLayout rootView,
      @NonNull ButtonDefaultLayout twintPreviewButton, @NonNull TextView twoc2pButtonText) {
    this.rootView = rootView;
    this.twintPreviewButton = twintPreviewButton;
    this.twoc2pButtonText = twoc2pButtonText;
  }

  @Override
  @NonNull
  public ButtonDefaultLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodButtonTwoc2pBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodButtonTwoc2pBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout parameters. addView below attaches the view and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.payment_method_button_twoc2p, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodButtonTwoc2pBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another type throws ClassCastException at
    // once. A null root passes the cast and fails at findViewById below.
    ButtonDefaultLayout twintPreviewButton = (ButtonDefaultLayout) rootView;

    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      // Assigned before the lookup so the code after the block can turn the ID into a resource
      // name for the message.
      id = R.id.twoc_2p_button_text;
      TextView twoc2pButtonText = rootView.findViewById(id);
      if (twoc2pButtonText == null) {
        break missingId;
      }

      return new PaymentMethodButtonTwoc2pBinding((ButtonDefaultLayout) rootView, twintPreviewButton,
          twoc2pButtonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

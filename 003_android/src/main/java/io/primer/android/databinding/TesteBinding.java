/*
 * Binds a layout that includes two nested layouts, exposing each through its own generated binding
 * rather than as a plain view. bind looks up the google child first and the klarna child second,
 * hands each to its binding's bind, and stops at the first one that is absent. The result holds
 * the root ConstraintLayout and both nested bindings.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;

public final class TesteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GooglepayWhiteButtonNoShadowBinding google;

  @NonNull
  public final PaymentMethodButtonKlarnaBinding klarna;

  private TesteBinding(@NonNull ConstraintLayout rootView,
      @NonNull GooglepayWhiteButtonNoShadowBinding google,
      @NonNull PaymentMethodButtonKlarnaBinding klarna) {
    this.rootView = rootView;
    this.google = google;
    this.klarna = klarna;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TesteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TesteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand only when asked, so the returned binding
    // always wraps the layout root.
    View root = inflater.inflate(R.layout.teste, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TesteBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id and ends in the exception below.
    int id;
    missingId: {
      View google = rootView.findViewById(R.id.google);
      if (google == null) {
        id = R.id.google;
        break missingId;
      }
      // This nested bind runs before klarna is looked up, so a failure inside it surfaces before a
      // missing klarna view is reported.
      GooglepayWhiteButtonNoShadowBinding binding_google = GooglepayWhiteButtonNoShadowBinding.bind(google);
      View klarna = rootView.findViewById(R.id.klarna);
      if (klarna == null) {
        id = R.id.klarna;
        break missingId;
      }
      PaymentMethodButtonKlarnaBinding binding_klarna = PaymentMethodButtonKlarnaBinding.bind(klarna);
      // The root cast needs a ConstraintLayout; any other root type raises ClassCastException even
      // when both children were found.
      return new TesteBinding((ConstraintLayout) rootView, binding_google, binding_klarna);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the ACH mandate layout. inflate builds the layout and hands its root to bind, which finds
 * the accept button, the decline button and the mandate text by id. Lookups run in that order, and
 * the first one that returns null ends the search with a NullPointerException naming its resource.
 * Otherwise the three views and the root ScrollView are stored in final fields.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.primer.android.R;
import io.primer.android.ui.components.ach.AcceptAchMandateButton;

public final class PrimerFragmentStripeAchMandateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AcceptAchMandateButton accept;

  @NonNull
  public final Button decline;

  @NonNull
  public final TextView mandate;

  private PrimerFragmentStripeAchMandateBinding(@NonNull ScrollView rootView,
      @NonNull AcceptAchMandateButton accept, @NonNull Button decline, @NonNull TextView mandate) {
    this.rootView = rootView;
    this.accept = accept;
    this.decline = decline;
    this.mandate = mandate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerFragmentStripeAchMandateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerFragmentStripeAchMandateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached and attached by hand below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.primer_fragment_stripe_ach_mandate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerFragmentStripeAchMandateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.accept;
      AcceptAchMandateButton accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.decline;
      Button decline = ViewBindings.findChildViewById(rootView, id);
      if (decline == null) {
        break missingId;
      }

      id = R.id.mandate;
      TextView mandate = ViewBindings.findChildViewById(rootView, id);
      if (mandate == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all three children are found, so a wrong root
      // type surfaces only when the children are all present.
      return new PrimerFragmentStripeAchMandateBinding((ScrollView) rootView, accept, decline,
          mandate);
    }
    // id holds the first lookup that failed; for example, if decline and mandate are both missing,
    // decline is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

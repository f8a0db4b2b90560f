/*
 * Binds a primary button layout made of a progress bar and a text view. inflate adds the layout's
 * views straight into the given parent and then binds that parent, so the binding's root is the
 * caller's container rather than a new view. bind finds both views beneath the root and throws
 * NullPointerException naming the first missing ID.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.primer.android.R;

public final class PrimerLayoutButtonPrimaryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar buttonPrimaryCtaProgress;

  @NonNull
  public final TextView buttonPrimaryCtaText;

  private PrimerLayoutButtonPrimaryBinding(@NonNull View rootView,
      @NonNull ProgressBar buttonPrimaryCtaProgress, @NonNull TextView buttonPrimaryCtaText) {
    this.rootView = rootView;
    this.buttonPrimaryCtaProgress = buttonPrimaryCtaProgress;
    this.buttonPrimaryCtaText = buttonPrimaryCtaText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerLayoutButtonPrimaryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at runtime. This check fails early, with a clear
    // message, before the inflater is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument form attaches the inflated views to parent. The
    // return value is not needed because bind is given parent.
    inflater.inflate(R.layout.primer_layout_button_primary, parent);
    return bind(parent);
  }

  @NonNull
  public static PrimerLayoutButtonPrimaryBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out so its ID can be reported.
    int id;
    missingId: {
      // The progress bar is checked first, so if both views are missing only its ID appears in the
      // exception.
      id = R.id.button_primary_cta_progress;
      ProgressBar buttonPrimaryCtaProgress = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrimaryCtaProgress == null) {
        break missingId;
      }

      id = R.id.button_primary_cta_text;
      TextView buttonPrimaryCtaText = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrimaryCtaText == null) {
        break missingId;
      }

      return new PrimerLayoutButtonPrimaryBinding(rootView, buttonPrimaryCtaProgress,
          buttonPrimaryCtaText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

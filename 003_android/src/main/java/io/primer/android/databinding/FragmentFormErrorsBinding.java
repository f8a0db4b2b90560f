/*
 * Wraps the form-errors layout so callers reach its views through fields rather than lookups. Both
 * inflate overloads pass the new root to bind, which finds the error text child and either builds
 * the binding or throws naming the missing id. The root and the container field hold the same
 * LinearLayout.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;
import io.primer.android.ui.components.TextViewDanger;

public final class FragmentFormErrorsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewDanger formErrorText;

  @NonNull
  public final LinearLayout fragmentFormErrors;

  private FragmentFormErrorsBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewDanger formErrorText, @NonNull LinearLayout fragmentFormErrors) {
    this.rootView = rootView;
    this.formErrorText = formErrorText;
    this.fragmentFormErrors = fragmentFormErrors;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormErrorsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back detached and without parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormErrorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent only supplies layout parameters, and any attaching is
    // done by the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_form_errors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormErrorsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id and ends in the exception below.
    int id;
    missingId: {
      TextViewDanger formErrorText = rootView.findViewById(R.id.form_error_text);
      if (formErrorText == null) {
        id = R.id.form_error_text;
        break missingId;
      }
      // The container field is the root cast again, so rootView must be a LinearLayout or a
      // ClassCastException is thrown.
      LinearLayout fragmentFormErrors = (LinearLayout) rootView;

      return new FragmentFormErrorsBinding((LinearLayout) rootView, formErrorText,
          fragmentFormErrors);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

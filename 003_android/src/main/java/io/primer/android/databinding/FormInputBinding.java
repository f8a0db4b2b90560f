/*
 * Binds the form_input layout, whose root is a TextInputWidget, to typed fields for that root and
 * a TextInputEditText found inside it. inflate creates the tree and delegates to bind, which finds
 * the edit field and casts the root.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

import io.primer.android.R;
import io.primer.android.ui.components.TextInputWidget;

public final class FormInputBinding implements ViewBinding {
  @NonNull
  private final TextInputWidget rootView;

  @NonNull
  public final TextInputEditText formInputField;

  /**
   * Refers to the same view as rootView; both are the cast root, not a separate lookup.
   */
  @NonNull
  public final TextInputWidget formInputLayout;

  private FormInputBinding(@NonNull TextInputWidget rootView,
      @NonNull TextInputEditText formInputField, @NonNull TextInputWidget formInputLayout) {
    this.rootView = rootView;
    this.formInputField = formInputField;
    this.formInputLayout = formInputLayout;
  }

  @Override
  @NonNull
  public TextInputWidget getRoot() {
    return rootView;
  }

  @NonNull
  public static FormInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. When attachToParent is true, parent must be
    // non-null for the addView call below.
    View root = inflater.inflate(R.layout.form_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The edit field is the only child looked up. If it is absent, id still holds its ID, so the
      // exception names form_input_field.
      id = R.id.form_input_field;
      TextInputEditText formInputField = rootView.findViewById(id);
      if (formInputField == null) {
        break missingId;
      }

      // The root must be a TextInputWidget, otherwise this cast throws ClassCastException after
      // the field was found.
      TextInputWidget formInputLayout = (TextInputWidget) rootView;

      return new FormInputBinding((TextInputWidget) rootView, formInputField, formInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the form-fields layout. Its only bound view is the root LinearLayout, exposed both through
 * getRoot and as fragmentFormFields. inflate builds the view and passes it to bind, which does no
 * id lookups.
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

public final class FragmentFormFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentFormFields;

  private FragmentFormFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentFormFields) {
    this.rootView = rootView;
    this.fragmentFormFields = fragmentFormFields;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_form_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormFieldsBinding bind(@NonNull View rootView) {
    // This check is explicit despite the annotation. Without it, a null root would pass the cast
    // unchanged and the binding would hold null in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is some other view type. Otherwise this field and
    // rootView refer to one LinearLayout.
    LinearLayout fragmentFormFields = (LinearLayout) rootView;

    return new FragmentFormFieldsBinding((LinearLayout) rootView, fragmentFormFields);
  }
}

/*
 * Wraps the form-summary layout, whose single bound view is its root LinearLayout. It is exposed
 * both through getRoot and as formSummaryFragment. inflate builds the view and passes it to bind,
 * which does no id lookups.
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

public final class FragmentFormSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout formSummaryFragment;

  private FragmentFormSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout formSummaryFragment) {
    this.rootView = rootView;
    this.formSummaryFragment = formSummaryFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the layout root. When attachToParent is true, a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_form_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormSummaryBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast and produce a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type makes this cast throw ClassCastException.
    LinearLayout formSummaryFragment = (LinearLayout) rootView;

    return new FragmentFormSummaryBinding((LinearLayout) rootView, formSummaryFragment);
  }
}

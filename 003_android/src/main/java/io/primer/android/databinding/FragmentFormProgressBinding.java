/*
 * Wraps the form-progress layout, whose root LinearLayout is itself the progress container. It is
 * returned by getRoot and also stored as fragmentFormProgressContainer. inflate builds the view
 * and hands it to bind, which does no id lookups.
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

public final class FragmentFormProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentFormProgressContainer;

  private FragmentFormProgressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentFormProgressContainer) {
    this.rootView = rootView;
    this.fragmentFormProgressContainer = fragmentFormProgressContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root, not the parent. With attachToParent true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.fragment_form_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormProgressBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is the only point where a null root is
    // rejected.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    LinearLayout fragmentFormProgressContainer = (LinearLayout) rootView;

    return new FragmentFormProgressBinding((LinearLayout) rootView, fragmentFormProgressContainer);
  }
}

/*
 * Gives typed access to the form view container layout, whose root is its only bound view. inflate
 * builds the view tree and hands it to bind, which does no child lookups and so has no
 * missing-view path; the root and the container field are the same ConstraintLayout.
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

public final class FragmentFormViewContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fragmentFormViewContainer;

  private FragmentFormViewContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentFormViewContainer) {
    this.rootView = rootView;
    this.fragmentFormViewContainer = fragmentFormViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormViewContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormViewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below so inflate returns the layout root rather
    // than the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_form_view_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormViewContainerBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly, since the cast below would let it through and leave both fields
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails here with a ClassCastException.
    ConstraintLayout fragmentFormViewContainer = (ConstraintLayout) rootView;

    return new FragmentFormViewContainerBinding((ConstraintLayout) rootView,
        fragmentFormViewContainer);
  }
}

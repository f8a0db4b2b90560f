/*
 * Gives typed access to a button layout made of a FrameLayout root holding a MaterialButton and a
 * CircularProgressIndicator. inflate builds the tree and bind looks both children up by id, button
 * first, throwing a NullPointerException that names whichever id is missing first.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import io.primer.android.R;

public final class PrimerAcceptAchMandateButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  private PrimerAcceptAchMandateButtonBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton button, @NonNull CircularProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.button = button;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerAcceptAchMandateButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerAcceptAchMandateButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater so that bind always gets the
    // FrameLayout root.
    View root = inflater.inflate(R.layout.primer_accept_ach_mandate_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerAcceptAchMandateButtonBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up; if both views were missing, only R.id.button is reported
    // because lookup stops at the first gap.
    int id;
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new PrimerAcceptAchMandateButtonBinding((FrameLayout) rootView, button,
          progressIndicator);
    }
    // Builds the error text from the id's resource name so the missing view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to an error section layout: a ConstraintLayout root with an error icon, a
 * message text, a Guideline and a retry Button. It is used both on its own via inflate and as a
 * nested binding that other bindings build from an included view. bind checks the four children in
 * order and throws on the first missing id.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.primer.android.R;

public final class PrimerErrorLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView errorIcon;

  /**
   * Refers to the same object as the root view; no separate lookup is made for it.
   */
  @NonNull
  public final ConstraintLayout errorLayoutParent;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Button tryAgain;

  private PrimerErrorLoadingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView errorIcon, @NonNull ConstraintLayout errorLayoutParent,
      @NonNull TextView errorMessage, @NonNull Guideline guideline, @NonNull Button tryAgain) {
    this.rootView = rootView;
    this.errorIcon = errorIcon;
    this.errorLayoutParent = errorLayoutParent;
    this.errorMessage = errorMessage;
    this.guideline = guideline;
    this.tryAgain = tryAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerErrorLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerErrorLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.primer_error_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerErrorLoadingLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      // The root itself is used because findChildViewById searches the root's children, not the
      // root; a root that is not a ConstraintLayout throws ClassCastException here, before the
      // remaining lookups.
      ConstraintLayout errorLayoutParent = (ConstraintLayout) rootView;

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.guideline;
      // A Guideline is a layout helper that draws nothing, yet bind still requires it to be
      // present.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.try_again;
      Button tryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      // Reached only when icon, message, guideline and retry button were all found.
      return new PrimerErrorLoadingLayoutBinding((ConstraintLayout) rootView, errorIcon,
          errorLayoutParent, errorMessage, guideline, tryAgain);
    }
    // Only reached by a break, with id naming the first of the four children that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

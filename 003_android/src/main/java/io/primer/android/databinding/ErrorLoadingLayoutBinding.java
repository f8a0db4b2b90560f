/*
 * Binds the error_loading_layout layout, a ConstraintLayout holding an icon, a message, a
 * guideline and a retry button, to typed fields. inflate builds the view tree and passes it to
 * bind. bind can also be called directly, as FragmentDotpayBankSelectionBinding does for its
 * nested error layout. bind resolves the children in a fixed order and throws on the first one
 * that is absent.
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

import io.primer.android.R;

public final class ErrorLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView errorIcon;

  /**
   * This is the same object as rootView, because bind assigns the root itself here rather than
   * looking it up by ID.
   */
  @NonNull
  public final ConstraintLayout errorLayoutParent;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Button tryAgain;

  private ErrorLoadingLayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static ErrorLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this step. The view is added below when attachToParent
    // is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.error_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorLoadingLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.error_icon;
      ImageView errorIcon = rootView.findViewById(id);
      if (errorIcon == null) {
        break missingId;
      }

      // This cast runs after the icon lookup. A root that isn't a ConstraintLayout therefore fails
      // with ClassCastException when the icon exists, even if a later child is missing.
      ConstraintLayout errorLayoutParent = (ConstraintLayout) rootView;

      id = R.id.error_message;
      TextView errorMessage = rootView.findViewById(id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.try_again;
      Button tryAgain = rootView.findViewById(id);
      if (tryAgain == null) {
        break missingId;
      }

      return new ErrorLoadingLayoutBinding((ConstraintLayout) rootView, errorIcon, errorLayoutParent,
          errorMessage, guideline, tryAgain);
    }
    // getResourceName returns the package:type/entry form, so the message names the first missing
    // child, ending in id/guideline when only the guideline is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

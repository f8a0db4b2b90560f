/*
 * Inflates the QR code form layout, or wraps one already inflated, and exposes its root
 * ConstraintLayout and six child views as final typed fields set once in the private constructor.
 * The inflate overloads feed into bind, which finds each child by id in field order. The first id
 * not found stops the search and is reported by name in a NullPointerException, so no partly
 * filled holder is returned.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

import io.primer.android.R;
import io.primer.android.ui.components.PrimerTextViewWidget;

public final class FragmentQrCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimerTextViewWidget formAmount;

  @NonNull
  public final ImageView formBackIcon;

  @NonNull
  public final PrimerTextViewWidget formDescription;

  @NonNull
  public final ImageView formIcon;

  /**
   * Declared as ShapeableImageView, so the view found under form_image must be that Material type
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeableImageView formImage;

  @NonNull
  public final PrimerTextViewWidget formTitle;

  private FragmentQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimerTextViewWidget formAmount, @NonNull ImageView formBackIcon,
      @NonNull PrimerTextViewWidget formDescription, @NonNull ImageView formIcon,
      @NonNull ShapeableImageView formImage, @NonNull PrimerTextViewWidget formTitle) {
    this.rootView = rootView;
    this.formAmount = formAmount;
    this.formBackIcon = formBackIcon;
    this.formDescription = formDescription;
    this.formIcon = formIcon;
    this.formImage = formImage;
    this.formTitle = formTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params; the caller attaches getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, is returned for bind.
    // Attaching is done by addView only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrCodeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.form_amount;
      PrimerTextViewWidget formAmount = rootView.findViewById(id);
      if (formAmount == null) {
        break missingId;
      }

      id = R.id.form_back_icon;
      ImageView formBackIcon = rootView.findViewById(id);
      if (formBackIcon == null) {
        break missingId;
      }

      id = R.id.form_description;
      PrimerTextViewWidget formDescription = rootView.findViewById(id);
      if (formDescription == null) {
        break missingId;
      }

      id = R.id.form_icon;
      ImageView formIcon = rootView.findViewById(id);
      if (formIcon == null) {
        break missingId;
      }

      id = R.id.form_image;
      ShapeableImageView formImage = rootView.findViewById(id);
      if (formImage == null) {
        break missingId;
      }

      id = R.id.form_title;
      PrimerTextViewWidget formTitle = rootView.findViewById(id);
      if (formTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the cast fails if the root is not a
      // ConstraintLayout.
      return new FragmentQrCodeBinding((ConstraintLayout) rootView, formAmount, formBackIcon,
          formDescription, formIcon, formImage, formTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

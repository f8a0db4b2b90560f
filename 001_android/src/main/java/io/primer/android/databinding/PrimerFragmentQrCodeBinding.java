/*
 * Holds typed references to the required child views of the primer_fragment_qr_code layout, plus
 * its ConstraintLayout root. Both inflate overloads end in bind. bind looks every view up once by
 * id and either returns a fully populated binding or throws an exception that names the first id
 * it could not find. The fields are final and are set only through that path.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import io.primer.android.R;

public final class PrimerFragmentQrCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivQrImage;

  @NonNull
  public final ProgressBar progressLoad;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitleComplete;

  private PrimerFragmentQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivQrImage, @NonNull ProgressBar progressLoad,
      @NonNull TextView tvAmount, @NonNull TextView tvDescription,
      @NonNull TextView tvTitleComplete) {
    this.rootView = rootView;
    this.ivQrImage = ivQrImage;
    this.progressLoad = progressLoad;
    this.tvAmount = tvAmount;
    this.tvDescription = tvDescription;
    this.tvTitleComplete = tvTitleComplete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerFragmentQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerFragmentQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the call returns the inflated root for bind rather
    // than the parent. Attaching happens on the next lines instead, which needs a non-null parent.
    View root = inflater.inflate(R.layout.primer_fragment_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerFragmentQrCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id in `id` for the error message.
    int id;
    missingId: {
      // Lookups stop at the first miss. If iv_qr_image is absent, none of the later views are
      // looked up, and the error names iv_qr_image.
      id = R.id.iv_qr_image;
      ShapeableImageView ivQrImage = ViewBindings.findChildViewById(rootView, id);
      if (ivQrImage == null) {
        break missingId;
      }

      id = R.id.progress_load;
      ProgressBar progressLoad = ViewBindings.findChildViewById(rootView, id);
      if (progressLoad == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title_complete;
      TextView tvTitleComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleComplete == null) {
        break missingId;
      }

      // Every local here is non-null, since each null case broke out above. The root cast requires
      // the layout root to be a ConstraintLayout.
      return new PrimerFragmentQrCodeBinding((ConstraintLayout) rootView, ivQrImage, progressLoad,
          tvAmount, tvDescription, tvTitleComplete);
    }
    // Resolves the id recorded before the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

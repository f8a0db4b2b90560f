/*
 * Gives typed access to a sheet layout whose root is a PrimerThemedLinearLayout holding a
 * PrimerToolbar and a FrameLayout content area. inflate builds the tree and passes it to bind,
 * which finds the content area first and the toolbar second, throwing a NullPointerException for
 * the first that is absent.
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

import io.primer.android.R;
import io.primer.android.ui.components.PrimerThemedLinearLayout;
import io.primer.android.ui.components.PrimerToolbar;

public final class PrimerFragmentBottomSheetBinding implements ViewBinding {
  @NonNull
  private final PrimerThemedLinearLayout rootView;

  /**
   * Content area container; this binding only locates it and adds no children.
   */
  @NonNull
  public final FrameLayout checkoutSheetContent;

  @NonNull
  public final PrimerToolbar toolbar;

  private PrimerFragmentBottomSheetBinding(@NonNull PrimerThemedLinearLayout rootView,
      @NonNull FrameLayout checkoutSheetContent, @NonNull PrimerToolbar toolbar) {
    this.rootView = rootView;
    this.checkoutSheetContent = checkoutSheetContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public PrimerThemedLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerFragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerFragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attaching, when asked, is done by addView just
    // below.
    View root = inflater.inflate(R.layout.primer_fragment_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerFragmentBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkout_sheet_content;
      FrameLayout checkoutSheetContent = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSheetContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      PrimerToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be the custom PrimerThemedLinearLayout; a plain LinearLayout root fails this
      // cast.
      return new PrimerFragmentBottomSheetBinding((PrimerThemedLinearLayout) rootView,
          checkoutSheetContent, toolbar);
    }
    // id still holds the lookup that failed, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a toolbar layout with back, close and logo image views and a title text view. inflate
 * places the layout into a required parent and binds that parent, so getRoot returns the caller's
 * container. bind searches beneath the root for all four views in turn and throws
 * NullPointerException with the resource name of the first one absent. The root can be any View
 * type, because it is never cast.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.primer.android.R;

public final class PrimerLayoutToolbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView toolbarBack;

  @NonNull
  public final ImageView toolbarClose;

  @NonNull
  public final ImageView toolbarLogo;

  @NonNull
  public final TextView toolbarTitle;

  private PrimerLayoutToolbarBinding(@NonNull View rootView, @NonNull ImageView toolbarBack,
      @NonNull ImageView toolbarClose, @NonNull ImageView toolbarLogo,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.toolbarBack = toolbarBack;
    this.toolbarClose = toolbarClose;
    this.toolbarLogo = toolbarLogo;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerLayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check, because the non-null annotation is not enforced at runtime. Without it, a
    // null parent would reach the inflater and then bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value is ignored: the views go into parent, and parent is what gets bound.
    // Lookups therefore search all of parent's children, including any it already held with the
    // same IDs.
    inflater.inflate(R.layout.primer_layout_toolbar, parent);
    return bind(parent);
  }

  @NonNull
  public static PrimerLayoutToolbarBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out so its ID can be reported.
    int id;
    missingId: {
      // The order back, close, logo, title decides which ID is reported when several views are
      // missing.
      id = R.id.toolbar_back;
      ImageView toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.toolbar_close;
      ImageView toolbarClose = ViewBindings.findChildViewById(rootView, id);
      if (toolbarClose == null) {
        break missingId;
      }

      id = R.id.toolbar_logo;
      ImageView toolbarLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogo == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new PrimerLayoutToolbarBinding(rootView, toolbarBack, toolbarClose, toolbarLogo,
          toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

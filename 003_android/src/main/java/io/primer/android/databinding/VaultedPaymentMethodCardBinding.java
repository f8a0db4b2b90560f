/*
 * Binds the vaulted_payment_method_card layout, a LinearLayout row with a left icon and a content
 * layout holding a description and a delete button. The inflate overloads build the view and hand
 * it to bind. bind finds the four children by id, in order, and constructs the binding only when
 * all of them exist. A missing child stops the lookups and ends in a NullPointerException that
 * names that id.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;

public final class VaultedPaymentMethodCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested LinearLayout found by id, separate from the root, which is reachable only through
   * getRoot.
   */
  @NonNull
  public final LinearLayout itemContentLayout;

  @NonNull
  public final Button itemDeleteButton;

  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final ImageView itemIconLeft;

  private VaultedPaymentMethodCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemContentLayout, @NonNull Button itemDeleteButton,
      @NonNull TextView itemDescription, @NonNull ImageView itemIconLeft) {
    this.rootView = rootView;
    this.itemContentLayout = itemContentLayout;
    this.itemDeleteButton = itemDeleteButton;
    this.itemDescription = itemDescription;
    this.itemIconLeft = itemIconLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VaultedPaymentMethodCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VaultedPaymentMethodCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used just for layout params during inflation; addView below attaches the view
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.vaulted_payment_method_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VaultedPaymentMethodCardBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // Order of lookups is content layout, delete button, description, icon, so with both the
    // delete button and the icon absent, the message names item_delete_button.
    missingId: {
      id = R.id.item_content_layout;
      LinearLayout itemContentLayout = rootView.findViewById(id);
      if (itemContentLayout == null) {
        break missingId;
      }

      id = R.id.item_delete_button;
      Button itemDeleteButton = rootView.findViewById(id);
      if (itemDeleteButton == null) {
        break missingId;
      }

      id = R.id.item_description;
      TextView itemDescription = rootView.findViewById(id);
      if (itemDescription == null) {
        break missingId;
      }

      id = R.id.item_icon_left;
      ImageView itemIconLeft = rootView.findViewById(id);
      if (itemIconLeft == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all four children were found; any other
      // root type throws ClassCastException.
      return new VaultedPaymentMethodCardBinding((LinearLayout) rootView, itemContentLayout, itemDeleteButton, itemDescription, itemIconLeft);
    }
    // Reached only through a break, with id still holding the view that failed; the resource name
    // makes the message readable rather than a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

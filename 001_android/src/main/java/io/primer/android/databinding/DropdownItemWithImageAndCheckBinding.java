/*
 * Gives typed access to the views of a dropdown row layout: a LinearLayout root with a logo image,
 * a checkmark image, a description LinearLayout and a name text view. inflate builds the view tree
 * and passes it to bind, and bind can also be called on a tree that already exists. bind looks
 * each child up by id in a fixed order, so a returned binding has every field set.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.primer.android.R;

public final class DropdownItemWithImageAndCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewCardNetworkLogo;

  @NonNull
  public final ImageView imageViewCheckmark;

  @NonNull
  public final LinearLayout linearLayoutCardNetworkDescription;

  @NonNull
  public final TextView textViewCardNetworkName;

  private DropdownItemWithImageAndCheckBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewCardNetworkLogo, @NonNull ImageView imageViewCheckmark,
      @NonNull LinearLayout linearLayoutCardNetworkDescription,
      @NonNull TextView textViewCardNetworkName) {
    this.rootView = rootView;
    this.imageViewCardNetworkLogo = imageViewCardNetworkLogo;
    this.imageViewCheckmark = imageViewCheckmark;
    this.linearLayoutCardNetworkDescription = linearLayoutCardNetworkDescription;
    this.textViewCardNetworkName = textViewCardNetworkName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownItemWithImageAndCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownItemWithImageAndCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater work out layout params for the root, while attaching is
    // left to addView below, so bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.dropdown_item_with_image_and_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownItemWithImageAndCheckBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // A failed lookup breaks out of this labelled block to the throw below; only a complete
    // binding returns from inside it.
    missingId: {
      id = R.id.image_view_card_network_logo;
      ImageView imageViewCardNetworkLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCardNetworkLogo == null) {
        break missingId;
      }

      id = R.id.image_view_checkmark;
      ImageView imageViewCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCheckmark == null) {
        break missingId;
      }

      id = R.id.linear_layout_card_network_description;
      LinearLayout linearLayoutCardNetworkDescription = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCardNetworkDescription == null) {
        break missingId;
      }

      id = R.id.text_view_card_network_name;
      TextView textViewCardNetworkName = ViewBindings.findChildViewById(rootView, id);
      if (textViewCardNetworkName == null) {
        break missingId;
      }

      // Assumes the root view is a LinearLayout; any other root type throws ClassCastException
      // here.
      return new DropdownItemWithImageAndCheckBinding((LinearLayout) rootView,
          imageViewCardNetworkLogo, imageViewCheckmark, linearLayoutCardNetworkDescription,
          textViewCardNetworkName);
    }
    // getResourceName gives the id's full package:type/entry name for the message, and throws
    // Resources.NotFoundException if the id is unknown to those resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

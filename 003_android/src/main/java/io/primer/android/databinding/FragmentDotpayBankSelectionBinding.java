/*
 * Binds the fragment_dotpay_bank_selection layout, a RelativeLayout root, to typed fields. The
 * layout has a bank list, a title, a search bar, back and icon images, a progress bar, dividers, a
 * spacer and a nested error layout. inflate builds the tree and calls bind, which looks up each
 * child by ID in a fixed order. The error layout child is turned into its own
 * ErrorLoadingLayoutBinding, so its views are reached through that object. A missing child in
 * either binding ends in a NullPointerException naming its resource.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;
import io.primer.android.ui.components.SearchViewWidget;

public final class FragmentDotpayBankSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both dividers are typed as plain View, so any view class under these IDs passes the lookup.
   */
  @NonNull
  public final View chooseBankDividerBottom;

  @NonNull
  public final View chooseBankDividerTop;

  /**
   * Found by its own ID anywhere under the root, unlike errorLayoutParent in the nested binding,
   * which is the root itself.
   */
  @NonNull
  public final RelativeLayout chooseBankParent;

  @NonNull
  public final RecyclerView chooseBankRecyclerView;

  @NonNull
  public final TextView chooseBankTitle;

  /**
   * Holds a nested binding rather than a view, so the error views are reached as
   * errorLayout.tryAgain, errorLayout.errorMessage and so on.
   */
  @NonNull
  public final ErrorLoadingLayoutBinding errorLayout;

  @NonNull
  public final ImageView paymentMethodBack;

  @NonNull
  public final ImageView paymentMethodIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SearchViewWidget searchBar;

  @NonNull
  public final Space spacer;

  private FragmentDotpayBankSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull View chooseBankDividerBottom, @NonNull View chooseBankDividerTop,
      @NonNull RelativeLayout chooseBankParent, @NonNull RecyclerView chooseBankRecyclerView,
      @NonNull TextView chooseBankTitle, @NonNull ErrorLoadingLayoutBinding errorLayout,
      @NonNull ImageView paymentMethodBack, @NonNull ImageView paymentMethodIcon,
      @NonNull ProgressBar progressBar, @NonNull SearchViewWidget searchBar,
      @NonNull Space spacer) {
    this.rootView = rootView;
    this.chooseBankDividerBottom = chooseBankDividerBottom;
    this.chooseBankDividerTop = chooseBankDividerTop;
    this.chooseBankParent = chooseBankParent;
    this.chooseBankRecyclerView = chooseBankRecyclerView;
    this.chooseBankTitle = chooseBankTitle;
    this.errorLayout = errorLayout;
    this.paymentMethodBack = paymentMethodBack;
    this.paymentMethodIcon = paymentMethodIcon;
    this.progressBar = progressBar;
    this.searchBar = searchBar;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDotpayBankSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDotpayBankSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. When attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_dotpay_bank_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDotpayBankSelectionBinding bind(@NonNull View rootView) {
    int id;
    // A break here skips to the shared throw with id holding the last ID tried. If only the search
    // bar is missing, every lookup before it succeeds and the message ends in id/search_bar.
    missingId: {
      id = R.id.choose_bank_divider_bottom;
      View chooseBankDividerBottom = rootView.findViewById(id);
      if (chooseBankDividerBottom == null) {
        break missingId;
      }

      id = R.id.choose_bank_divider_top;
      View chooseBankDividerTop = rootView.findViewById(id);
      if (chooseBankDividerTop == null) {
        break missingId;
      }

      id = R.id.choose_bank_parent;
      RelativeLayout chooseBankParent = rootView.findViewById(id);
      if (chooseBankParent == null) {
        break missingId;
      }

      id = R.id.choose_bank_recycler_view;
      RecyclerView chooseBankRecyclerView = rootView.findViewById(id);
      if (chooseBankRecyclerView == null) {
        break missingId;
      }

      id = R.id.choose_bank_title;
      TextView chooseBankTitle = rootView.findViewById(id);
      if (chooseBankTitle == null) {
        break missingId;
      }

      id = R.id.error_layout;
      // Found as a plain View and then bound by ErrorLoadingLayoutBinding.bind. That call casts it
      // to ConstraintLayout and looks up its four children. A child missing there throws from that
      // call with the nested ID, which is not caught here, so the lookups after it never run.
      View errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }
      ErrorLoadingLayoutBinding errorLayoutBinding = ErrorLoadingLayoutBinding.bind(errorLayout);

      id = R.id.payment_method_back;
      ImageView paymentMethodBack = rootView.findViewById(id);
      if (paymentMethodBack == null) {
        break missingId;
      }

      id = R.id.payment_method_icon;
      ImageView paymentMethodIcon = rootView.findViewById(id);
      if (paymentMethodIcon == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchViewWidget searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; this cast runs only after every lookup, nested one
      // included, has succeeded.
      return new FragmentDotpayBankSelectionBinding((RelativeLayout) rootView,
          chooseBankDividerBottom, chooseBankDividerTop, chooseBankParent, chooseBankRecyclerView,
          chooseBankTitle, errorLayoutBinding, paymentMethodBack, paymentMethodIcon, progressBar,
          searchBar, spacer);
    }
    // getResources comes from the root, and id holds the failed lookup's ID, so the message names
    // that child in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of a bank picker layout with a RelativeLayout root: the bank
 * RecyclerView, top and bottom dividers, a header RelativeLayout and its title, an included error
 * section, a ProgressBar, a SearchViewWidget and a Space. The fields and lookup order match
 * FragmentDotpayBankSelectionBinding, and the two differ in the layout resource they inflate.
 * Construction goes inflate, then bind, then the private constructor, and bind refuses to build a
 * partial binding.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.primer.android.R;
import io.primer.android.ui.components.SearchViewWidget;

public final class FragmentIdealBankSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView banksList;

  @NonNull
  public final View chooseBankDividerBottom;

  @NonNull
  public final View chooseBankDividerTop;

  @NonNull
  public final RelativeLayout chooseBankParent;

  @NonNull
  public final TextView chooseBankTitle;

  /**
   * Wraps the included error section; its icon, message and retry button are reached through this
   * nested binding.
   */
  @NonNull
  public final PrimerErrorLoadingLayoutBinding errorLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SearchViewWidget searchBar;

  @NonNull
  public final Space spacer;

  private FragmentIdealBankSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView banksList, @NonNull View chooseBankDividerBottom,
      @NonNull View chooseBankDividerTop, @NonNull RelativeLayout chooseBankParent,
      @NonNull TextView chooseBankTitle, @NonNull PrimerErrorLoadingLayoutBinding errorLayout,
      @NonNull ProgressBar progressBar, @NonNull SearchViewWidget searchBar,
      @NonNull Space spacer) {
    this.rootView = rootView;
    this.banksList = banksList;
    this.chooseBankDividerBottom = chooseBankDividerBottom;
    this.chooseBankDividerTop = chooseBankDividerTop;
    this.chooseBankParent = chooseBankParent;
    this.chooseBankTitle = chooseBankTitle;
    this.errorLayout = errorLayout;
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
  public static FragmentIdealBankSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIdealBankSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching happens afterwards through
    // addView, so the value returned by inflate is always the layout root to bind, not the parent.
    View root = inflater.inflate(R.layout.fragment_ideal_bank_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdealBankSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that comes back null leaves this block with id still set to the missing view's
    // id.
    missingId: {
      id = R.id.banks_list;
      RecyclerView banksList = ViewBindings.findChildViewById(rootView, id);
      if (banksList == null) {
        break missingId;
      }

      id = R.id.choose_bank_divider_bottom;
      View chooseBankDividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (chooseBankDividerBottom == null) {
        break missingId;
      }

      id = R.id.choose_bank_divider_top;
      View chooseBankDividerTop = ViewBindings.findChildViewById(rootView, id);
      if (chooseBankDividerTop == null) {
        break missingId;
      }

      id = R.id.choose_bank_parent;
      RelativeLayout chooseBankParent = ViewBindings.findChildViewById(rootView, id);
      if (chooseBankParent == null) {
        break missingId;
      }

      id = R.id.choose_bank_title;
      TextView chooseBankTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseBankTitle == null) {
        break missingId;
      }

      id = R.id.error_layout;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      // Binding the included layout can itself throw a NullPointerException for a child missing
      // inside it, before the later lookups here are tried.
      PrimerErrorLoadingLayoutBinding errorLayoutBinding = PrimerErrorLoadingLayoutBinding.bind(errorLayout);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchViewWidget searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // All nine required views were found; the root must be a RelativeLayout or the cast fails.
      return new FragmentIdealBankSelectionBinding((RelativeLayout) rootView, banksList,
          chooseBankDividerBottom, chooseBankDividerTop, chooseBankParent, chooseBankTitle,
          errorLayoutBinding, progressBar, searchBar, spacer);
    }
    // The message carries the resource name rather than the raw integer, e.g. the full name of
    // R.id.progress_bar when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

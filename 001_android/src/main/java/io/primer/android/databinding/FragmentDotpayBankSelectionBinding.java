/*
 * Gives typed access to the views of a bank selection screen whose root is a RelativeLayout: a
 * RecyclerView list, two divider views, a header RelativeLayout with a title, a nested error
 * layout, a progress bar, a SearchViewWidget and a Space. inflate creates the tree and hands it to
 * bind, which resolves every child by id in declaration order and throws a NullPointerException
 * naming the first id that is absent. The error section is held as a
 * PrimerErrorLoadingLayoutBinding rather than a raw view, so callers reach its icon, message and
 * retry button through that nested binding.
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

public final class FragmentDotpayBankSelectionBinding implements ViewBinding {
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
   * Nested binding for the included error section, built in bind from the view found under
   * error_layout.
   */
  @NonNull
  public final PrimerErrorLoadingLayoutBinding errorLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SearchViewWidget searchBar;

  @NonNull
  public final Space spacer;

  private FragmentDotpayBankSelectionBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentDotpayBankSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDotpayBankSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false whatever the caller asked, so the parent only supplies
    // layout params; the manual addView then attaches the root when requested.
    View root = inflater.inflate(R.layout.fragment_dotpay_bank_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDotpayBankSelectionBinding bind(@NonNull View rootView) {
    // Set before each lookup and read only on the error path, where it identifies which required
    // view was missing.
    int id;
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
      // The included view is bound by PrimerErrorLoadingLayoutBinding.bind, which runs its own
      // lookups and throws for its own missing children, so a failure here reports an id from the
      // error layout rather than from this one.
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

      // Reached only after all nine lookups succeed; the cast requires the root to be a
      // RelativeLayout.
      return new FragmentDotpayBankSelectionBinding((RelativeLayout) rootView, banksList,
          chooseBankDividerBottom, chooseBankDividerTop, chooseBankParent, chooseBankTitle,
          errorLayoutBinding, progressBar, searchBar, spacer);
    }
    // For example, if search_bar is absent, id still holds R.id.search_bar and the message ends
    // with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

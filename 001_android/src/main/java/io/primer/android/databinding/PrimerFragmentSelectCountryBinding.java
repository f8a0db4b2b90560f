/*
 * Binds the primer_fragment_select_country layout, whose root is a LinearLayout, to typed final
 * references for each required child view. inflate creates the view tree and forwards its root to
 * bind. bind fetches each child by id in a fixed order, stops at the first one that is absent, and
 * throws with that id's resource name. Otherwise it builds the binding through the private
 * constructor, so every field is non-null afterwards, and getRoot returns the same root view that
 * bind received.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.primer.android.R;
import io.primer.android.ui.components.SearchViewWidgetV2;

public final class PrimerFragmentSelectCountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIconEmptySearch;

  @NonNull
  public final LinearLayout llEmptyResultContainer;

  @NonNull
  public final RecyclerView rvCountries;

  @NonNull
  public final SearchViewWidgetV2 searchCountry;

  @NonNull
  public final TextView tvEmptyResultForQuery;

  @NonNull
  public final TextView tvNoResultLabel;

  @NonNull
  public final TextView tvSearchResultLabel;

  /**
   * Reachable only from bind, after every argument has already been checked for null.
   */
  private PrimerFragmentSelectCountryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIconEmptySearch, @NonNull LinearLayout llEmptyResultContainer,
      @NonNull RecyclerView rvCountries, @NonNull SearchViewWidgetV2 searchCountry,
      @NonNull TextView tvEmptyResultForQuery, @NonNull TextView tvNoResultLabel,
      @NonNull TextView tvSearchResultLabel) {
    this.rootView = rootView;
    this.ivIconEmptySearch = ivIconEmptySearch;
    this.llEmptyResultContainer = llEmptyResultContainer;
    this.rvCountries = rvCountries;
    this.searchCountry = searchCountry;
    this.tvEmptyResultForQuery = tvEmptyResultForQuery;
    this.tvNoResultLabel = tvNoResultLabel;
    this.tvSearchResultLabel = tvSearchResultLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerFragmentSelectCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is not attached, and the root's layout attributes
    // have no parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerFragmentSelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the return value stays the inflated LinearLayout root that bind
    // casts. The optional parent contributes only layout parameters until it is added below.
    View root = inflater.inflate(R.layout.primer_fragment_select_country, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since the add is done here rather
      // than by the inflater.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerFragmentSelectCountryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id in `id` for the error message.
    int id;
    missingId: {
      // Seven lookups follow in this order. A layout that lacks rvCountries fails on the third
      // lookup, the message names rvCountries, and the four views after it are never searched.
      id = R.id.ivIconEmptySearch;
      ImageView ivIconEmptySearch = ViewBindings.findChildViewById(rootView, id);
      if (ivIconEmptySearch == null) {
        break missingId;
      }

      id = R.id.llEmptyResultContainer;
      LinearLayout llEmptyResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyResultContainer == null) {
        break missingId;
      }

      id = R.id.rvCountries;
      RecyclerView rvCountries = ViewBindings.findChildViewById(rootView, id);
      if (rvCountries == null) {
        break missingId;
      }

      id = R.id.searchCountry;
      // findChildViewById returns the declared type through an unchecked generic cast. A view with
      // this id of another class therefore fails with ClassCastException at this assignment, not
      // with the missing-view error.
      SearchViewWidgetV2 searchCountry = ViewBindings.findChildViewById(rootView, id);
      if (searchCountry == null) {
        break missingId;
      }

      id = R.id.tvEmptyResultForQuery;
      TextView tvEmptyResultForQuery = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyResultForQuery == null) {
        break missingId;
      }

      id = R.id.tvNoResultLabel;
      TextView tvNoResultLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResultLabel == null) {
        break missingId;
      }

      id = R.id.tvSearchResultLabel;
      TextView tvSearchResultLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchResultLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new PrimerFragmentSelectCountryBinding((LinearLayout) rootView, ivIconEmptySearch,
          llEmptyResultContainer, rvCountries, searchCountry, tvEmptyResultForQuery, tvNoResultLabel,
          tvSearchResultLabel);
    }
    // Only reached through a break, so id holds the first absent view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

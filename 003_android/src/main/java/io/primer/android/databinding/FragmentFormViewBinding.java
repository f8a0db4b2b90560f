/*
 * Binds the form-view layout: a root ConstraintLayout holding a content LinearLayout and four
 * FragmentContainerViews for the title, fields, summary and controls. inflate builds the hierarchy
 * and passes its root to bind. bind takes the root as one field, then finds the five children by
 * id. The first missing child ends binding with a NullPointerException naming its resource, so a
 * returned instance has all fields set.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;

public final class FragmentFormViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind fills it with the root itself rather than
   * looking it up.
   */
  @NonNull
  public final ConstraintLayout fragmentFormView;

  @NonNull
  public final LinearLayout fragmentFormViewContent;

  @NonNull
  public final FragmentContainerView fragmentFormViewControls;

  @NonNull
  public final FragmentContainerView fragmentFormViewFields;

  @NonNull
  public final FragmentContainerView fragmentFormViewSummary;

  @NonNull
  public final FragmentContainerView fragmentFormViewTitle;

  private FragmentFormViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentFormView, @NonNull LinearLayout fragmentFormViewContent,
      @NonNull FragmentContainerView fragmentFormViewControls,
      @NonNull FragmentContainerView fragmentFormViewFields,
      @NonNull FragmentContainerView fragmentFormViewSummary,
      @NonNull FragmentContainerView fragmentFormViewTitle) {
    this.rootView = rootView;
    this.fragmentFormView = fragmentFormView;
    this.fragmentFormViewContent = fragmentFormViewContent;
    this.fragmentFormViewControls = fragmentFormViewControls;
    this.fragmentFormViewFields = fragmentFormViewFields;
    this.fragmentFormViewSummary = fragmentFormViewSummary;
    this.fragmentFormViewTitle = fragmentFormViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes the inflater return the layout root. attachToParent true with a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_form_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup assigns id first, so a break leaves id naming the view that is missing. Lookups
    // run in the order content, controls, fields, summary, title, and that order decides which id
    // is reported when several are absent.
    missingId: {
      // This cast runs before any lookup. A root that is not a ConstraintLayout therefore throws
      // ClassCastException before any missing-id check.
      ConstraintLayout fragmentFormView = (ConstraintLayout) rootView;

      id = R.id.fragment_form_view_content;
      LinearLayout fragmentFormViewContent = rootView.findViewById(id);
      if (fragmentFormViewContent == null) {
        break missingId;
      }

      id = R.id.fragment_form_view_controls;
      FragmentContainerView fragmentFormViewControls = rootView.findViewById(id);
      if (fragmentFormViewControls == null) {
        break missingId;
      }

      id = R.id.fragment_form_view_fields;
      FragmentContainerView fragmentFormViewFields = rootView.findViewById(id);
      if (fragmentFormViewFields == null) {
        break missingId;
      }

      id = R.id.fragment_form_view_summary;
      FragmentContainerView fragmentFormViewSummary = rootView.findViewById(id);
      if (fragmentFormViewSummary == null) {
        break missingId;
      }

      id = R.id.fragment_form_view_title;
      FragmentContainerView fragmentFormViewTitle = rootView.findViewById(id);
      if (fragmentFormViewTitle == null) {
        break missingId;
      }

      // The root is cast a second time for rootView. It is the same object as fragmentFormView, so
      // this cast cannot fail once the first one passed.
      return new FragmentFormViewBinding((ConstraintLayout) rootView, fragmentFormView,
          fragmentFormViewContent, fragmentFormViewControls, fragmentFormViewFields,
          fragmentFormViewSummary, fragmentFormViewTitle);
    }
    // Only a break reaches this line. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

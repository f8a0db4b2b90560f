/*
 * Wraps the session-complete layout so callers reach its views through typed fields instead of
 * repeated lookups. Either inflate overload builds the layout and passes its root to bind. bind
 * looks up five child views by id, in a fixed order, and stops with a NullPointerException naming
 * the first one that is absent. On success the object holds the root ScrollView, two buttons, an
 * icon and two text views, all final and set once in the private constructor.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import io.primer.android.R;

public final class PrimerFragmentSessionCompleteBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton primaryButton;

  /**
   * Refers to the same object as rootView: bind casts the root into it instead of searching for a
   * child with this id.
   */
  @NonNull
  public final ScrollView root;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final TextView sessionCompleteDescription;

  @NonNull
  public final ImageView sessionCompleteIcon;

  @NonNull
  public final TextView sessionCompleteMessage;

  /**
   * Private, so bind is the only way to obtain an instance, and every argument has already been
   * checked for null.
   */
  private PrimerFragmentSessionCompleteBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton primaryButton, @NonNull ScrollView root,
      @NonNull MaterialButton secondaryButton, @NonNull TextView sessionCompleteDescription,
      @NonNull ImageView sessionCompleteIcon, @NonNull TextView sessionCompleteMessage) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.root = root;
    this.secondaryButton = secondaryButton;
    this.sessionCompleteDescription = sessionCompleteDescription;
    this.sessionCompleteIcon = sessionCompleteIcon;
    this.sessionCompleteMessage = sessionCompleteMessage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerFragmentSessionCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerFragmentSessionCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on, so the root is always inflated detached, with parent only
    // supplying layout params; it is then added by hand below, which means a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.primer_fragment_session_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerFragmentSessionCompleteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.primary_button;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ScrollView, and runs only after
      // primary_button has been found.
      ScrollView root = (ScrollView) rootView;

      id = R.id.secondary_button;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.session_complete_description;
      TextView sessionCompleteDescription = ViewBindings.findChildViewById(rootView, id);
      if (sessionCompleteDescription == null) {
        break missingId;
      }

      id = R.id.session_complete_icon;
      ImageView sessionCompleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (sessionCompleteIcon == null) {
        break missingId;
      }

      id = R.id.session_complete_message;
      TextView sessionCompleteMessage = ViewBindings.findChildViewById(rootView, id);
      if (sessionCompleteMessage == null) {
        break missingId;
      }

      return new PrimerFragmentSessionCompleteBinding((ScrollView) rootView, primaryButton, root,
          secondaryButton, sessionCompleteDescription, sessionCompleteIcon,
          sessionCompleteMessage);
    }
    // Reached only through a break, when id still holds the lookup that returned null; if both
    // secondary_button and session_complete_icon are absent, the message names secondary_button
    // because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

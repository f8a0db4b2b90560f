/*
 * Wraps the ACH user-details form layout. inflate builds the layout and passes its root to bind,
 * which runs fourteen id lookups in a fixed order: text views, three TextInputWidget containers,
 * each with its own TextInputEditText, two ConstraintLayout Groups, a Barrier, a progress
 * indicator and a submit button. The first lookup that returns null stops bind with a
 * NullPointerException naming that resource. Otherwise every view and the root ScrollView are
 * stored in final fields. Callers reach the form fields, the progress views and the submit button
 * through this object.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;

import io.primer.android.R;
import io.primer.android.ui.components.TextInputWidget;

public final class PrimerFragmentStripeAchUserDetailsCollectionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView dataUsage;

  /**
   * The wrapping widget and its inner edit text (emailAddressInput) have separate ids and are both
   * required, so a layout that drops either one fails in bind.
   */
  @NonNull
  public final TextInputWidget emailAddress;

  @NonNull
  public final TextInputEditText emailAddressInput;

  @NonNull
  public final TextInputWidget firstName;

  @NonNull
  public final TextInputEditText firstNameInput;

  /**
   * A ConstraintLayout Group, which applies visibility to the views it references; it is looked up
   * and stored like any other view.
   */
  @NonNull
  public final Group inputGroup;

  @NonNull
  public final TextInputWidget lastName;

  @NonNull
  public final TextInputEditText lastNameInput;

  /**
   * A ConstraintLayout Barrier, a helper that positions itself beside the views it references;
   * bind still requires it by id.
   */
  @NonNull
  public final Barrier nameInputBarrier;

  @NonNull
  public final CircularProgressIndicator progressBar;

  /**
   * A second Group, held apart from inputGroup, so the two sets of views it references can be
   * toggled separately.
   */
  @NonNull
  public final Group progressGroup;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final MaterialButton submit;

  @NonNull
  public final TextView subtitle;

  /**
   * Private with fourteen view arguments plus the root; only bind calls it, once every lookup has
   * succeeded.
   */
  private PrimerFragmentStripeAchUserDetailsCollectionBinding(@NonNull ScrollView rootView,
      @NonNull TextView dataUsage, @NonNull TextInputWidget emailAddress,
      @NonNull TextInputEditText emailAddressInput, @NonNull TextInputWidget firstName,
      @NonNull TextInputEditText firstNameInput, @NonNull Group inputGroup,
      @NonNull TextInputWidget lastName, @NonNull TextInputEditText lastNameInput,
      @NonNull Barrier nameInputBarrier, @NonNull CircularProgressIndicator progressBar,
      @NonNull Group progressGroup, @NonNull TextView progressText, @NonNull MaterialButton submit,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.dataUsage = dataUsage;
    this.emailAddress = emailAddress;
    this.emailAddressInput = emailAddressInput;
    this.firstName = firstName;
    this.firstNameInput = firstNameInput;
    this.inputGroup = inputGroup;
    this.lastName = lastName;
    this.lastNameInput = lastNameInput;
    this.nameInputBarrier = nameInputBarrier;
    this.progressBar = progressBar;
    this.progressGroup = progressGroup;
    this.progressText = progressText;
    this.submit = submit;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerFragmentStripeAchUserDetailsCollectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, no container layout params are applied and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerFragmentStripeAchUserDetailsCollectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached, with parent only supplying layout params; a true
    // attachToParent then adds it by hand, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.primer_fragment_stripe_ach_user_details_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerFragmentStripeAchUserDetailsCollectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so when a break leaves the block, id names the view
    // that was missing.
    missingId: {
      id = R.id.data_usage;
      TextView dataUsage = ViewBindings.findChildViewById(rootView, id);
      if (dataUsage == null) {
        break missingId;
      }

      id = R.id.email_address;
      TextInputWidget emailAddress = ViewBindings.findChildViewById(rootView, id);
      if (emailAddress == null) {
        break missingId;
      }

      id = R.id.email_address_input;
      TextInputEditText emailAddressInput = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressInput == null) {
        break missingId;
      }

      id = R.id.first_name;
      TextInputWidget firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.first_name_input;
      TextInputEditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.input_group;
      Group inputGroup = ViewBindings.findChildViewById(rootView, id);
      if (inputGroup == null) {
        break missingId;
      }

      id = R.id.last_name;
      TextInputWidget lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.last_name_input;
      TextInputEditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.name_input_barrier;
      Barrier nameInputBarrier = ViewBindings.findChildViewById(rootView, id);
      if (nameInputBarrier == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_group;
      Group progressGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressGroup == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.submit;
      MaterialButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, after all fourteen children are found; a root of
      // another type throws ClassCastException.
      return new PrimerFragmentStripeAchUserDetailsCollectionBinding((ScrollView) rootView, dataUsage,
          emailAddress, emailAddressInput, firstName, firstNameInput, inputGroup, lastName,
          lastNameInput, nameInputBarrier, progressBar, progressGroup, progressText, submit,
          subtitle);
    }
    // For example, if email_address_input and submit are both absent, the message names
    // email_address_input, because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the primer_fragment_dynamic_form layout: a pay button, a title, a
 * description and a linear layout. Both inflate overloads build the tree and pass its root to
 * bind, which finds each of the four children by id. If any child is missing, bind throws
 * NullPointerException naming its resource, instead of returning a partial binding.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.primer.android.R;
import io.primer.android.ui.components.PayButton;
import io.primer.android.ui.components.PrimerTextViewWidget;

/**
 * Every field is final and set only by the private constructor, which bind calls after all four
 * lookups succeed.
 */
public final class PrimerFragmentDynamicFormBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final PayButton formButton;
    @NonNull
    public final PrimerTextViewWidget formDescription;
    @NonNull
    public final PrimerTextViewWidget formTitle;
    @NonNull
    public final LinearLayout mainLayout;

    private PrimerFragmentDynamicFormBinding(@NonNull ConstraintLayout rootView,
            @NonNull PayButton formButton, @NonNull PrimerTextViewWidget formDescription,
            @NonNull PrimerTextViewWidget formTitle, @NonNull LinearLayout mainLayout) {
        this.rootView = rootView;
        this.formButton = formButton;
        this.formDescription = formDescription;
        this.formTitle = formTitle;
        this.mainLayout = mainLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PrimerFragmentDynamicFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrimerFragmentDynamicFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, because it would then return the parent instead
        // of the layout root that bind expects. Attaching is done below, and that requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.primer_fragment_dynamic_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrimerFragmentDynamicFormBinding bind(@NonNull View rootView) {
        // Each lookup stores its id so that a missing view can be named in the exception.
        int id;
        // The lookups run in the order button, description, title, layout. The first null breaks
        // out of this block, leaving id set to that view's id for the message.
        missingId: {
            id = R.id.form_button;
            PayButton formButton = ViewBindings.findChildViewById(rootView, id);
            if (formButton == null) {
                break missingId;
            }

            id = R.id.form_description;
            PrimerTextViewWidget formDescription = ViewBindings.findChildViewById(rootView, id);
            if (formDescription == null) {
                break missingId;
            }

            id = R.id.form_title;
            PrimerTextViewWidget formTitle = ViewBindings.findChildViewById(rootView, id);
            if (formTitle == null) {
                break missingId;
            }

            id = R.id.main_layout;
            LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; the cast happens only after every child was
            // found.
            return new PrimerFragmentDynamicFormBinding((ConstraintLayout) rootView, formButton,
                    formDescription, formTitle, mainLayout);
        }
        // getResourceName converts the failing id into a name such as
        // io.primer.android:id/form_title for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

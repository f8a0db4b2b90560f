/*
 * Value object holding one integer label id; equals, hashCode and toString all use only that id.
 */
package io.primer.android.internal;

public final class FormErrorState {

    public final int labelId;

    public FormErrorState(int labelId) {
        this.labelId = labelId;
    }

    public final String toString() {
        return "FormErrorState(labelId=" + this.labelId + ')';
    }

    public final int hashCode() {
        // Integer.hashCode returns the id itself, so two states with id 5 both hash to 5, just as
        // equals requires.
        return Integer.hashCode(this.labelId);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FormErrorState)) {
            return false;
        }
        FormErrorState formErrorState = (FormErrorState) obj;
        return this.labelId == formErrorState.labelId;
    }
}

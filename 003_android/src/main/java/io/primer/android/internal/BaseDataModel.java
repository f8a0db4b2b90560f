/*
 * Abstract, read-only description of an item: id, label, type, status, description and an
 * AuthSessionItem config, all supplied by subclasses.
 */
package io.primer.android.internal;

public abstract class BaseDataModel {
    public BaseDataModel() {
    }

    public BaseDataModel(int i) {
        this();
    }

    public abstract AuthSessionItem getConfig();

    public abstract String getDescription();

    public abstract String getId();

    public abstract String getLabel();

    public abstract String getStatus();

    public abstract String getType();
}

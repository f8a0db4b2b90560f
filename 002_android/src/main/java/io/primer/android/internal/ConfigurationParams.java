/*
 * Value object for ResumePaymentsParams holding a single flag, fromCache, with equals, hashCode
 * and toString all based on that flag alone.
 */
package io.primer.android.internal;

public final class ConfigurationParams implements ResumePaymentsParams {

    public final boolean fromCache;

    public ConfigurationParams(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public final String toString() {
        return "ConfigurationParams(fromCache=" + this.fromCache + ')';
    }

    /**
     * The hash is 1 for true and 0 for false, so two instances that are equal always share a hash.
     */
    public final int hashCode() {
        boolean value = this.fromCache;
        if (value) {
            return 1;
        }
        return value ? 1 : 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConfigurationParams)) {
            return false;
        }
        ConfigurationParams configurationParams = (ConfigurationParams) obj;
        // Two instances are equal exactly when their flags match, e.g. both true.
        return this.fromCache == configurationParams.fromCache;
    }
}

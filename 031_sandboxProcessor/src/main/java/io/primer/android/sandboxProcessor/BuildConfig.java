package io.primer.android.sandboxProcessor;

// CHECKSTYLE:OFF
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String SDK_VERSION_STRING = "2.38.3";

    public static final String LIBRARY_PACKAGE_NAME = "io.primer.android.sandboxProcessor";
    public static final String BUILD_TYPE = "release";
}
// CHECKSTYLE:ON

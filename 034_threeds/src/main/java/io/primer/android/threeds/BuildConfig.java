package io.primer.android.threeds;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "io.primer.android.threeds";
  public static final String BUILD_TYPE = "release";
  public static final String SDK_VERSION_STRING = "1.4.3";
}

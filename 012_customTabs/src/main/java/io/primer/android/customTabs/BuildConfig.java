package io.primer.android.customTabs;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "io.primer.android.customTabs";
  public static final String SDK_VERSION_STRING = "2.37.1";
  public static final String BUILD_TYPE = "release";
}

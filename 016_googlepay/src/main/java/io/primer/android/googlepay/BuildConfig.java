package io.primer.android.googlepay;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String SDK_GROUP_ID = "io.primer";

  public static final String SDK_VERSION_STRING = "2.50.2";

  public static final String BUILD_TYPE = "release";

  public static final String LIBRARY_PACKAGE_NAME = "io.primer.android.googlepay";
}

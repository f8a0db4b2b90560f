package io.primer.android.paypal;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String SDK_VERSION_STRING = "2.40.0-SNAPSHOT";

  public static final String LIBRARY_PACKAGE_NAME = "io.primer.android.paypal";

  public static final String BUILD_TYPE = "release";
}

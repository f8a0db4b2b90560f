package io.primer.android.clientTokenCore;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final java.lang.String LIBRARY_PACKAGE_NAME = "io.primer.android.clientTokenCore";
  public static final java.lang.String BUILD_TYPE = "release";
  public static final java.lang.String SDK_VERSION_STRING = "2.40.0";
}

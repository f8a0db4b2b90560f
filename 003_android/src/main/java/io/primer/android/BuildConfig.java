package io.primer.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "io.primer.android";
  public static final String BUILD_TYPE = "release";
  public static final String SDK_VERSION_STRING = "2.28.0";
}
